/*
 * Dialog click listener that takes no action for any button; it only holds its activity.
 */
package com.sysaria.android;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final Triniti2DActivity activity;

	NoOpClickListener(Triniti2DActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
