package com.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;


import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameCustomPreference;
import com.game.utils.GameUserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stub.community.CommunityServer;

/**
 * Runs the community server stand-in around each test, signed out, and waits for replies that come back on
 * the main looper.
 */
public class ServerRule extends ExternalResource {
	/**
	 * Public so a test can stop it partway through and see how the app behaves with the server
	 * down.
	 */
	public final CommunityServer server = new CommunityServer();

	/**
	 * Robolectric's ActivityThread has no system context, which the SDK-sandbox check of an
	 * embedded activity's launch reads: with that check off, LocalActivityManager can start the
	 * tab pages as on a device.
	 */
	public static void hostEmbeddedActivities() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@Override
	protected void before() throws Throwable {
		// Set before any activity is built, because the flag is read when an embedded activity
		// launches.
		hostEmbeddedActivities();
		// The preference store has to be initialized before clearAll, which leaves each test
		// signed out.
		GameCustomPreference.ensureIntializePreference(RuntimeEnvironment.getApplication(), GameUserManager.USER_PREFERENCE);
		GameCustomPreference.clearAll();
		// Started last, once the app's stored state is already cleared.
		server.start();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Posts a form to the stand-in, as another player's device would, and gives the JSON reply. */
	public android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Posts a form to the local server as another player's device would, and gives the JSON reply.
	 */
	public static JsonObject call(String path, String... pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// Pairs alternate name, value; an odd count throws ArrayIndexOutOfBoundsException.
			// Only values are URL-encoded, so ("sid", "a b") gives "sid=a+b".
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + CommunityServer.PORT + path).openConnection();
		// Doing output turns the request into a POST, and the body goes out before the reply is
		// read.
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		// An error status makes getInputStream throw, so a failed call fails the test rather than
		// returning JSON.
		try (InputStream in = connection.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Another player signs up on the stand-in; gives the session id. */
	public static String signUp(String nickname) throws IOException {
		return call("/account/login", "is_login", "0", "nickname", nickname, "pwd", "pw", "gid", "miniwarriors").get("sid").getAsString();
	}

	/** This device signs up through the app's own login and keeps the session. */
	public static void signIn(String nickname) {
		login(nickname, "pw", GameConfigs.REGISTER);
	}

	/** This device signs in as a visitor through the app's own login. */
	public static void visit() {
		login("", "", GameConfigs.LOGIN_VISITOR);
	}

	private static void login(String nickname, String password, int type) {
		// An array lets the anonymous handler set the flag. The handler runs on the main looper,
		// which waitFor idles.
		boolean[] done = new boolean[1];
		GameAuxiliaryUtils.login(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = true;
			}
		}, nickname, password, type, null);
		// Any message counts as done; whether the login succeeded is not checked here.
		waitFor(() -> done[0]);
	}

	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Replies posted from network threads run only when the paused main looper is idled
			// here.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// Gives background threads time to reach the server and post back.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Checks once more, so a condition that turns true right at the deadline still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}
}
