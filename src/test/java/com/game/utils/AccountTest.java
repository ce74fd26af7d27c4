/*
 * Drives the app's login and score upload against the community server, reading the result codes
 * they send to a main-looper handler. Each helper clears the collected messages, starts the call,
 * waits for the first reply and returns its what. The tests also check what each call leaves
 * behind: the user that GameUserManager stores, the rank list fetched back from the server, and
 * the picture files that GameAuxiliaryUtils writes.
 */
package com.game.utils;

import static com.game.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import com.game.ServerRule;
import com.game.bean.GameRank;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public ServerRule rule = new ServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a message once handleMessage returns, so a copy is kept for
			// reading its what and obj later.
			messages.add(Message.obtain(msg));
		}
	};

	private int login(String name, String pwd, int type) {
		messages.clear();
		GameAuxiliaryUtils.login(app, handler, name, pwd, type, null);
		// Only the first message is read, and it is the one whose what the helper returns.
		waitFor(() -> !messages.isEmpty());
		return messages.get(0).what;
	}

	@Test
	public void visitorRegisterAndLoginAreStoredAndWrongAnswersReachTheHandler() {
		assertEquals(GameConfigs.LOGIN_SUCCESS, login(null, null, GameConfigs.LOGIN_VISITOR));
		GameUser visitor = GameUserManager.getUserinfo(app);
		assertTrue(GameUserManager.isVisitorLogin(app));
		// A second visitor login returns the same uid, so the stored visitor identity is reused,
		// not created anew.
		assertEquals(GameConfigs.LOGIN_SUCCESS, login(null, null, GameConfigs.LOGIN_VISITOR));
		assertEquals(visitor.getUid(), GameUserManager.getUserinfo(app).getUid());

		assertEquals(GameConfigs.LOGIN_SUCCESS, login("小明", "secret", GameConfigs.REGISTER));
		GameUser registered = GameUserManager.getUserinfo(app);
		assertEquals("小明", registered.getNickname());
		assertNotEquals(visitor.getUid(), registered.getUid());
		assertFalse(GameUserManager.isVisitorLogin(app));
		// The success message carries the login type in obj, which tells a registration apart from
		// a plain login.
		assertEquals(GameConfigs.REGISTER, messages.get(0).obj);
		// The session id must not show up in any log line.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(registered.getSid())));

		// Registering a taken nickname gives the user-name error. A wrong password on login gives
		// the password error, and an unknown name gives the user-name error too.
		assertEquals(GameConfigs.LOGIN_USER_NAME_ERROR, login("小明", "other", GameConfigs.REGISTER));
		assertEquals(GameConfigs.LOGIN_PWD_ERROR, login("小明", "wrong", GameConfigs.LOGIN));
		assertEquals(GameConfigs.LOGIN_USER_NAME_ERROR, login("nobody", "x", GameConfigs.LOGIN));
		assertEquals(GameConfigs.LOGIN_SUCCESS, login("小明", "secret", GameConfigs.LOGIN));
		assertEquals(registered.getUid(), GameUserManager.getUserinfo(app).getUid());
	}

	@Test
	public void loginFailsWhenTheServerIsDown() {
		rule.server.stop();
		assertEquals(GameConfigs.LOGIN_FAIL, login(null, null, GameConfigs.LOGIN_VISITOR));
		// A failed login leaves no user stored.
		assertNull(GameUserManager.getUserinfo(app));
	}

	private int upload(int integral) {
		messages.clear();
		GameIntegralUtils.UploadIntegral(app, integral, handler);
		waitFor(() -> !messages.isEmpty());
		return messages.get(0).what;
	}

	@Test
	public void uploadedScoreShowsInTheRankList() {
		// With no one signed in the upload fails before any score is stored.
		assertEquals(GameConfigs.UPLOAD_INTEGRAL_FAIL, upload(5));
		login("ann", "pw", GameConfigs.REGISTER);
		assertEquals(GameConfigs.UPLOAD_INTEGRAL_SUCCESS, upload(42));
		login("bob", "pw", GameConfigs.REGISTER);
		assertEquals(GameConfigs.UPLOAD_INTEGRAL_SUCCESS, upload(7));

		final String[] body = new String[1];
		NetHttpHandler list = new NetHttpHandler(app);
		// The request is sent with bob's session, the last one signed in, and ann's higher score
		// is still listed first.
		list.addPostParamete("sid", GameUserManager.getUserinfo(app).getSid());
		list.addPostParamete("gid", GameConfigs.gameId);
		list.setHttpHandlerListener((status, message, data) -> body[0] = new String(data));
		list.setRequest(GameConfigs.LIST_RANK_ADDRESS, HttpHandler.HttpRequestType.POST);
		list.execute();
		waitFor(() -> body[0] != null);
		GameRank rank = new Gson().fromJson(body[0], GameRank.class);
		assertEquals("ann", rank.getData().get(0).getNickname());
		assertEquals(42, rank.getData().get(0).getIntegral());
		assertEquals("bob", rank.getData().get(1).getNickname());

		// With the server gone, an upload made while signed in fails instead of hanging.
		rule.server.stop();
		assertEquals(GameConfigs.UPLOAD_INTEGRAL_FAIL, upload(50));
	}

	@Test
	public void uploadWithoutNetworkSaysSo() {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// Both Wi-Fi and the active network are cleared, so the upload reports no network instead
		// of trying the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(GameConfigs.UPLOAD_INTEGRAL_NONET, upload(1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureThatFailsToStoreLeavesNoFileSoTheNextDownloadIsStored() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// A random file name keeps this picture apart from any stored by earlier runs, since both
		// store calls use the same url.
		String url = "http://www.sns-server.example:8091/upload/" + UUID.randomUUID() + ".png";
		// Bytes that are not a picture fail, and the second call for the same url succeeds only
		// because the failed one left no file behind.
		assertFalse(GameAuxiliaryUtils.storeSImage(new ByteArrayInputStream("not a picture".getBytes()), url));
		assertTrue(GameAuxiliaryUtils.storeSImage(new ByteArrayInputStream(png.toByteArray()), url));

		InputStream cut = new InputStream() {
			private int sent;

			@Override
			public int read() throws IOException {
				// Ten bytes come through and then the read throws, like a connection dropped in
				// the middle of a download.
				if (sent++ < 10) return 1;
				throw new IOException("connection reset");
			}
		};
		assertFalse(GameAuxiliaryUtils.storeImage(cut, url));
		assertTrue(GameAuxiliaryUtils.storeImage(new ByteArrayInputStream(png.toByteArray()), url));
	}
}
