/*
 * ObbManager listener that only logs under the tag OBBS, for both the success and the not-found
 * outcome.
 */
package com.sysaria.android;

import android.util.Log;

class ObbMountCallback extends ObbManager.ObbListener {
	final Triniti2DActivity activity;

	ObbMountCallback(Triniti2DActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMountSuccess() {
		Log.e("OBBS", "obb mount success");
	}

	@Override
	public void onMountNotFound() {
		Log.e("OBBS", "obb mount not found");
	}
}
