/*
 * Handler for verification results: 0 shows a success toast, and 1 shows a failure toast and then
 * calls the activity's onDestroy.
 */
package com.sysaria.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VerifyHandler extends Handler {
	final Triniti2DActivity activity;

	VerifyHandler(Triniti2DActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Toast.makeText(Triniti2DActivity.act, "验证成功", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(Triniti2DActivity.act, "验证失败", Toast.LENGTH_SHORT).show();
			this.activity.onDestroy();
			break;
		}
		// Runs for every message, including codes with no case, so the dialog is always dismissed.
		this.activity.dismissDialog();
	}
}
