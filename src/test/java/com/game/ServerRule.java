package com.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import com.game.utils.GameCustomPreference;
import com.game.utils.GameUserManager;

import stub.community.CommunityServer;

/**
 * Runs the community server stand-in around each test, signed out, and waits for replies that come back on
 * the main looper.
 */
public class ServerRule extends ExternalResource {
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
		hostEmbeddedActivities();
		GameCustomPreference.ensureIntializePreference(RuntimeEnvironment.getApplication(), GameUserManager.USER_PREFERENCE);
		GameCustomPreference.clearAll();
		server.start();
	}

	@Override
	protected void after() {
		server.stop();
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
