/*
 * Handler that turns GameConfigs status codes into toasts on Triniti2DActivity.act.
 */
package com.sysaria.android;

import android.os.Handler;
import android.os.Message;

import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;

class LoginHandler extends Handler {
	final Triniti2DActivity activity;

	LoginHandler(Triniti2DActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// LOGIN_FAIL reports a failed login, UPLOAD_INTEGRAL_NONET asks the user to check the
		// network and retry, and any other code shows nothing.
		case GameConfigs.LOGIN_FAIL:
			GameAuxiliaryUtils.toast(Triniti2DActivity.act, "登录失败");
			break;
		case GameConfigs.UPLOAD_INTEGRAL_NONET:
			GameAuxiliaryUtils.toast(Triniti2DActivity.act, "请检查网络后重试");
			break;
		default:
			break;
		}
	}
}
