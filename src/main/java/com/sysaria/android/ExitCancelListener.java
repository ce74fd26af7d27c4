package com.sysaria.android;

import android.content.DialogInterface;

/**
 * The exit dialog's cancel button: the dialog closes and the game goes on.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
	final Triniti2DActivity activity;

	ExitCancelListener(Triniti2DActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
