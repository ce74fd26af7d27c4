/*
 * Builds and shows the text input dialog: an EditText prefilled with parm and set up for the
 * keyboard that Triniti2DActivity.mInputType selects, with an Ok button, a Cancel button and an
 * Enter-key listener. All three report through the shared static fields outputtext and complete,
 * which openKeyboard polls. The EditText is created from appContext, so onCreate must have run
 * first.
 */
package com.sysaria.android;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

class InputDialogTask implements Runnable {
	final MessagePoster owner;
	private final String parm;

	InputDialogTask(MessagePoster owner, String parm) {
		this.owner = owner;
		this.parm = parm;
	}

	public void run() {
		AlertDialog.Builder alert = new AlertDialog.Builder(Triniti2DActivity.appContext);

		alert.setTitle("");  
		alert.setMessage("");
		// Not cancelable, because a back-press dismissal would set no flag and openKeyboard would
		// keep polling.
		alert.setCancelable(false);
		final EditText input = new EditText(Triniti2DActivity.appContext);
		// Type "1" keeps the default input type.
		if ("1".equals(Triniti2DActivity.mInputType)) {
		} else if ("2".equals(Triniti2DActivity.mInputType)) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if ("3".equals(Triniti2DActivity.mInputType)) {
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
		input.setText(parm);
		alert.setView(input);
		input.setOnKeyListener(new InputKeyListener(this, input));
		alert.setPositiveButton("Ok", new InputOkListener(this, input));

		alert.setNegativeButton("Cancel", new InputCancelListener(this));

		alert.show();
	}
}
