package com.sysaria.android;

import android.os.Handler;
import android.os.Message;

/**
 * Only HANDLER_SHOW_DIALOG is handled; obj must be a DialogParams and the data bundle carries both
 * button labels.
 */
class DialogHandler extends Handler {
	final Triniti2DActivity activity;

	DialogHandler(Triniti2DActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case Triniti2DActivity.HANDLER_SHOW_DIALOG:
			// A message with obj of any other type throws ClassCastException here.
			this.activity.showDialog(((DialogParams) msg.obj).title,
					((DialogParams) msg.obj).message,
					(String) msg.getData().get("button1"), (String) msg.getData().get("button2"));
		}
	}
}
