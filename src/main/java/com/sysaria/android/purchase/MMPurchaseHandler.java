package com.sysaria.android.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Receives PurchaseListener's messages on the UI thread and shows the billing init result.
 */
public class MMPurchaseHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private final Activity activity;

	public MMPurchaseHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			new AlertDialog.Builder(activity).setMessage((String) msg.obj)
					.setPositiveButton("确定", new DismissClickListener(this)).show();
		}
	}
}
