/*
 * Ok button handler that stores the field's text in outputtext before setting complete, so
 * openKeyboard returns the edited text.
 */
package com.sysaria.android;

import android.content.DialogInterface;
import android.widget.EditText;

class InputOkListener implements DialogInterface.OnClickListener {
	final InputDialogTask owner;
	private final EditText input;

	InputOkListener(InputDialogTask owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Triniti2DActivity.outputtext = input.getText().toString();
		Triniti2DActivity.complete = true;
	}
}
