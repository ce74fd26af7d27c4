package com.sysaria.android;

import android.content.DialogInterface;

/**
 * The exit dialog's confirm button: the game ends.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final Triniti2DActivity activity;

	ExitConfirmListener(Triniti2DActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
