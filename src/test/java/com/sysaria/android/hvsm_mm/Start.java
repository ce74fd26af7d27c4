package com.sysaria.android.hvsm_mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.community.CommunityServer;

/**
 * The start, with Robolectric as the host: the community server stand-in comes up, the launcher
 * runs, and the host starts the activity it hands over to, as a device would. Each screen is saved
 * as target/&lt;name&gt;.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Starts the community server before any activity is built and stops it in finally, so port
	 * 8091 is freed even when a step throws.
	 */
	@Test
	public void start() throws Exception {
		CommunityServer server = new CommunityServer();
		server.start();
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			save(splash, "splash");
			// Robolectric's main looper runs no delayed task until its clock moves; moving it by
			// SPLASH_MS lets what the splash scheduled for that delay run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_MS));
			// The host only records started activities, so the game is built here from the
			// recorded intent.
			Intent handOver = shadowOf(splash).getNextStartedActivity();
			Activity game = Robolectric.buildActivity(MiniWarriorsActivity.class, handOver).setup().get();
			save(game, "game");
		} finally {
			server.stop();
		}
	}

	static void save(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the activity must already be set up
		// and laid out.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target folder must already exist, or this throws. PNG is lossless, so the quality of
		// 100 is ignored.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}
}
