/*
 * Replacement for the sliding-menu library's activity base, which no registry serves: a support
 * FragmentActivity whose window holds a GameSlidingMenu; setContentView fills its above view and
 * setBehindContentView its behind view.
 */
package com.game.slidingmenu.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class GameSlidingFragmentActivity extends FragmentActivity {
	private GameSlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new GameSlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	public GameSlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setBehindContentView(int layoutResId) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, slidingMenu, false));
	}

	@Override
	public void setContentView(int layoutResId) {
		setContentView(getLayoutInflater().inflate(layoutResId, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}
}
