/*
 * Stand-in for the ad SDK, which the project does not have and which is not rebuilt: it shows no
 * ad. a(...) keeps the app's id, c() starts the session, and b(location) records each ad asked
 * for once the session has started.
 */
package com.chartboost.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private static final a_2 INSTANCE = new a_2();
	public final List<String> shown = new ArrayList<String>();
	public String appId;
	private Context context;
	private boolean started;

	public static a_2 a() {
		return INSTANCE;
	}

	public void a(Context context, String appId, String appSign, Object delegate) {
		this.context = context;
		this.appId = appId;
	}

	public void a(Context context) {
		this.context = context;
	}

	public void c() {
		started = context != null && appId != null;
	}

	public void b(String location) {
		if (started) {
			shown.add(location);
		}
	}
}
