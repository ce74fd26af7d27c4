package com.game;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and never launches their intents; with
 * these empty shadows the framework's TabHost runs as on a device and starts each tab's page in
 * the LocalActivityManager.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	/**
	 * TabSpec also gets an empty shadow, so the framework's own TabSpec code runs alongside
	 * TabHost.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
