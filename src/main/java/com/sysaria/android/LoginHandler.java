package com.sysaria.android;

import android.os.Handler;
import android.os.Message;

import com.game.utils.GameAuxiliaryUtils;

/**
 * Shows a toast for login failure codes; every other code is ignored silently.
 */
class LoginHandler extends Handler {
	final Triniti2DActivity activity;

	LoginHandler(Triniti2DActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			GameAuxiliaryUtils.toast(Triniti2DActivity.act, "登录失败");
			break;
		// Code 1025 is reported to the user as a network problem.
		case 1025:
			GameAuxiliaryUtils.toast(Triniti2DActivity.act, "请检查网络后重试");
			break;
		default:
			break;
		}
	}
}
