/*
 * A Runnable that uploads a score for the logged-in user. The reply goes to the activity's
 * mLoginHandler, not back to this runnable, and nothing is uploaded when no user is stored.
 */
package com.sysaria.android;

import android.util.Log;

import com.game.utils.GameIntegralUtils;
import com.game.utils.GameUserManager;

class IntegralUploader implements Runnable {
	final Triniti2DActivity activity;
	private final int integral;

	IntegralUploader(Triniti2DActivity activity, int integral) {
		this.activity = activity;
		this.integral = integral;
	}

	public void run() {
		// The user check and the upload both use the static Triniti2DActivity.act as their
		// context.
		if (GameUserManager.getUserinfo(Triniti2DActivity.act) != null) {
			Log.e("", "uploadIntegral inside  integral " + this.integral);
			// The result is delivered to the activity's mLoginHandler, not back to this runnable.
			GameIntegralUtils.UploadIntegral(Triniti2DActivity.act,
					this.integral, this.activity.mLoginHandler);
			Log.e("", "uploadIntegral inside  UploadIntegral ");
		} else
			Log.e("", "uploadIntegral inside  user == null ");
	}
}
