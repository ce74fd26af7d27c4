package com.sysaria.android;

import android.app.ProgressDialog;

/**
 * Shows the activity indicator, which HideActivityIndicator dismisses.
 */
class PostedTask implements Runnable {
	final ActivityIndicatorTask owner;

	PostedTask(ActivityIndicatorTask owner) {
		this.owner = owner;
	}

	public void run() {
		Triniti2DActivity.progressDialog = ProgressDialog.show(Triniti2DActivity.act, "", "", true, false);
	}
}
