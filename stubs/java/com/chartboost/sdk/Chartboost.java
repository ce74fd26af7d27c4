/*
 * Stand-in for the ad SDK, which the project does not have and which is not rebuilt: it shows no
 * ad. onCreate(...) keeps the app's id, startSession() starts the session, and
 * showInterstitial(location) records each ad asked for once the session has started.
 */
package com.chartboost.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Chartboost {
	private static final Chartboost INSTANCE = new Chartboost();
	public final List<String> shown = new ArrayList<String>();
	public String appId;
	private Context context;
	private boolean started;

	public static Chartboost sharedChartboost() {
		return INSTANCE;
	}

	public void onCreate(Context context, String appId, String appSign, Object delegate) {
		this.context = context;
		this.appId = appId;
	}

	public void onStart(Context context) {
		this.context = context;
	}

	public void startSession() {
		started = context != null && appId != null;
	}

	public void showInterstitial(String location) {
		if (started) {
			shown.add(location);
		}
	}
}
