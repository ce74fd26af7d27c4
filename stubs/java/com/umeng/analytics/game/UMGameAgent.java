/*
 * Stand-in for the analytics SDK's game agent, which the project does not have: init records a
 * session start with MobclickAgent.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
	public static void init(Context context) {
		MobclickAgent.EVENTS.add("init");
	}
}
