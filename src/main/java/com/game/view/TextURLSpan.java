/*
 * Clickable text span that stores the activity given to its constructor and overrides onClick with
 * an empty body.
 */
package com.game.view;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextURLSpan extends ClickableSpan {
	
	 private Activity context;

	 public TextURLSpan(Activity context) {
	        this.context = context;
	 }

	 @Override
	 public void onClick(View widget) {
	 }

}
