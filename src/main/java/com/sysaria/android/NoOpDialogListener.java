/*
 * Dialog click listener whose onClick ignores every button and dialog; it just keeps its activity.
 */
package com.sysaria.android;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final Triniti2DActivity activity;

	NoOpDialogListener(Triniti2DActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
