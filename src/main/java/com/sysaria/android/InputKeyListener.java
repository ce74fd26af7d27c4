/*
 * Catches Enter or D-pad centre on the input field. On key-down it copies the typed text into
 * outputtext and hides the soft keyboard. It leaves complete untouched, so openKeyboard keeps
 * waiting until a dialog button is pressed.
 */
package com.sysaria.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class InputKeyListener implements OnKeyListener {
	final InputDialogTask owner;
	private final EditText input;

	InputKeyListener(InputDialogTask owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			// Handled once per press, not again on release.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Triniti2DActivity.outputtext = input.getText().toString();
				InputMethodManager imm = (InputMethodManager) Triniti2DActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		}
		default:
			break;
		}
		// Returning false passes other keys and the Enter release on to the EditText's own
		// handling.
		return false;
	}
}
