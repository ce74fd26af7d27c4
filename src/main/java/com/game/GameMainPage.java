/*
 * Entry activity with a sliding menu. On creation it fills GameConfigs with device identifiers and
 * screen metrics, loads the content frame layout and places a GameButtonFragment built around the
 * menu; the menu then opens 500 ms after each start. Back works in two steps: while the menu shows
 * and GameConfigs.close is true, the first press reveals the content and sets exit, and presses
 * after that reach the default handling. Other Back presses are consumed.
 */
package com.game;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;

import com.game.base.GameBaseActivity;
import com.game.base.GameMResource;
import com.game.frame.GameButtonFragment;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;

public class GameMainPage extends GameBaseActivity {
	private boolean exit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both run before the layout loads, so GameConfigs is filled before the fragment is
		// created.
		getMachineParams();
		getWindowParam();

		getSlidingMenu().setMode(1);
		getSlidingMenu().setTouchModeAbove(1);
		setContentView(GameMResource.getIdByName(getApplication(), "layout", "game_content_frame"));

		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						GameMResource.getIdByName(getApplication(), "id", "game_content_frame"),
						new GameButtonFragment(getSlidingMenu())
								).commit();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getSlidingMenu().showMenu();
			}
		}, 500l);
	}

	private void getWindowParam() {
		Display display = getWindowManager().getDefaultDisplay();
		GameConfigs.screenWidth = display.getWidth();
		GameConfigs.screenHeight = display.getHeight();
		// scale and screenDensity both take the display density, read two ways.
		GameConfigs.scale = getResources().getDisplayMetrics().density;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GameConfigs.screenDensity = dm.density;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so a Back that fits neither branch below is consumed.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSlidingMenu().isMenuShowing() && GameConfigs.close && !exit) {
				getSlidingMenu().showContent();
				exit = true;
			} else if (exit) {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the main fragment also receives the result.
		getMainFragment().onActivityResult(requestCode, resultCode, data);
	}

	private void getMachineParams() {
		TelephonyManager mobil = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		// IMEI, MAC, game and channel IDs come from GameAuxiliaryUtils helpers; model and OS
		// release come from Build.
		GameConfigs.imei = GameAuxiliaryUtils.getIMEI(mobil);
		GameConfigs.device = Build.MODEL;
		GameConfigs.sysVersion = Build.VERSION.RELEASE;
		GameConfigs.mac = GameAuxiliaryUtils.getMac(wifi);
		GameConfigs.gameId = GameAuxiliaryUtils.getGameID(getApplicationContext());
		GameConfigs.channelId = GameAuxiliaryUtils.getChannelID(getApplicationContext());
	}
}
