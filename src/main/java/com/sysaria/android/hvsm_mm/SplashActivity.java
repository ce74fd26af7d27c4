package com.sysaria.android.hvsm_mm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * The launcher: it shows the splash image, then SplashLaunchRunnable hands over to the game.
 */
public class SplashActivity extends Activity {
	static final long SPLASH_MS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setImageResource(R.drawable.default_image);
		splash.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(splash);
		new Handler().postDelayed(new SplashLaunchRunnable(this), SPLASH_MS);
	}
}
