/*
 * Stand-in for the analytics SDK, which the project does not have: it sends nothing and records
 * the sessions and events in EVENTS, in order.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	public static final List<String> EVENTS = new ArrayList<String>();

	public static void onResume(Context context) {
		EVENTS.add("resume");
	}

	public static void onPause(Context context) {
		EVENTS.add("pause");
	}

	public static void onEvent(Context context, String eventId) {
		EVENTS.add(eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		EVENTS.add(eventId + ":" + label);
	}
}
