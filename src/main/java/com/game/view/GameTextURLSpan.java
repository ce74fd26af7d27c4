/*
 * A clickable span that holds a comment record. Clicking does nothing; drawing uses
 * ClickableSpan's default link style and also sets underlining when a record was given.
 */
package com.game.view;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.game.bean.GameComment;

public class GameTextURLSpan extends ClickableSpan {
    private Activity context;
    private GameComment.Data obj;

    public GameTextURLSpan(Activity context, GameComment.Data data) {
        this.obj = data;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (obj != null) {
            ds.setUnderlineText(true);
        }
    }
}
