/*
 * Cancel button handler that sets only the complete flag, so openKeyboard returns whatever
 * outputtext already holds, by default the text it was given.
 */
package com.sysaria.android;

import android.content.DialogInterface;

class InputCancelListener implements DialogInterface.OnClickListener {
	final InputDialogTask owner;

	InputCancelListener(InputDialogTask owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Triniti2DActivity.complete = true;
	}
}
