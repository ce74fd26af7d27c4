/*
 * Drives the bridge between the game engine and Android through MiniWarriorsActivity and the
 * static entry points of Triniti2DActivity. Most checks send a command number and a JSON argument
 * to notifyEvent and look at the string it answers or at what it starts: activities, dialogs,
 * sensors, analytics, billing, ads, sound and the GL view's touch and pause handling. Calls that
 * block until the user answers run on their own thread through fromEngine, while the test drives
 * the dialog on the main looper. Stubbed libraries record what they receive in static fields, so
 * tests clear those fields first or reset them afterwards.
 */
package com.sysaria.android;

import static com.game.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import com.chartboost.sdk.Chartboost;
import com.game.CommunityPanelTest;
import com.game.GameMainPage;
import com.game.ServerRule;
import com.game.base.GameMResource;
import com.game.bean.GameRank;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;
import com.sysaria.android.hvsm_mm.MiniWarriorsActivity;
import com.sysaria.android.hvsm_mm.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {
	@Rule
	public ServerRule rule = new ServerRule();

	private ActivityController<MiniWarriorsActivity> controller;
	private MiniWarriorsActivity game;

	@Before
	public void startGame() {
		// The accelerometer is added before the activity is set up; the accelerometer test later
		// reads this sensor back from the sensor list.
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(MiniWarriorsActivity.class).setup();
		game = controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs an engine call on a thread of its own, as the engine's thread would. */
	static <T> AtomicReference<T> fromEngine(Callable<T> call) {
		// The reference stays null until the call returns. If the call throws, the exception ends
		// only that thread, so a waitFor on the reference times out.
		AtomicReference<T> answer = new AtomicReference<>();
		new Thread(() -> {
			try {
				answer.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
		return answer;
	}

	static AlertDialog shownDialog() {
		// Waits for a dialog that is showing, not only created, since some dialogs are built on
		// another thread or after a post.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void launcherShowsTheSplashThenTheGameWithTheSplashOverTheGlView() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing starts until the splash has waited; after 2 seconds of looper time it starts the
		// game and finishes itself.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MiniWarriorsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MobclickAgent.EVENTS.clear();
		MiniWarriorsActivity started = Robolectric.buildActivity(MiniWarriorsActivity.class, next).setup().get();
		assertTrue(started.relativeLayout.getChildAt(0) instanceof GLView);
		assertTrue(started.relativeLayout.getChildAt(1) == ((Triniti2DActivity) started).splashView);
		assertTrue(started.expansionFile.endsWith("/Android/obb/com.sysaria.android.hvsm_mm/main.1.com.sysaria.android.hvsm_mm.obb"));
		// Setting up the game logs the init and resume analytics events, in that order.
		assertEquals(java.util.Arrays.asList("init", "resume"), MobclickAgent.EVENTS);

		// Command 100 takes the splash view off the layout, leaving only the GL view.
		Triniti2DActivity.notifyEvent("100", "");
		idle();
		assertEquals(1, started.relativeLayout.getChildCount());
	}

	@Test
	public void infoCommandsAnswerFromTheDevice() {
		// Each code answers with a device or locale value or a fixed string; an unhandled code
		// such as 99 answers with an empty string.
		assertEquals("Android" + Build.VERSION.RELEASE, Triniti2DActivity.notifyEvent("10", ""));
		assertEquals("1", Triniti2DActivity.notifyEvent("19", ""));
		assertEquals(Build.ID, Triniti2DActivity.notifyEvent("20", ""));
		assertEquals(36, Triniti2DActivity.notifyEvent("21", "").length());
		assertEquals("1.0", Triniti2DActivity.notifyEvent("22", ""));
		assertEquals(Locale.getDefault().getCountry(), Triniti2DActivity.notifyEvent("28", ""));
		assertEquals(Locale.getDefault().getLanguage(), Triniti2DActivity.notifyEvent("31", ""));
		assertEquals("-1", Triniti2DActivity.notifyEvent("34", ""));
		assertEquals("0", Triniti2DActivity.notifyEvent("35", ""));
		assertEquals("false", Triniti2DActivity.notifyEvent("36", ""));
		assertEquals("", Triniti2DActivity.notifyEvent("99", "{}"));
	}

	@Test
	public void dialogCommandAnswersThePressedButton() throws Exception {
		// With no dialog answered yet, command 12 reports -1.
		assertEquals("-1", Triniti2DActivity.notifyEvent("12", ""));
		Thread clicker = new Thread(() -> {
			AlertDialog dialog;
			while ((dialog = (AlertDialog) ShadowDialog.getLatestDialog()) == null || !dialog.isShowing()) {
				Thread.onSpinWait();
			}
			// The click runs on the dialog's own looper thread, through the dialog's handler.
			Button second = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			((android.os.Handler) org.robolectric.util.ReflectionHelpers.getField(dialog, "mHandler")).post(second::performClick);
		});
		clicker.start();
		// This call does not return until a button is pressed, so the clicker thread must already
		// be running; the join bounds how long the test waits for it.
		Triniti2DActivity.notifyEvent("11", "{\"title\":\"t\",\"message\":\"m\",\"button1\":\"yes\",\"button2\":\"no\"}");
		clicker.join(5000);
		// The second button was pressed, and command 12 reports it as 1.
		assertEquals("1", Triniti2DActivity.notifyEvent("12", ""));

		// Without all four keys no dialog shows, and the answer is reset.
		assertEquals("-1", Triniti2DActivity.notifyEvent("11", "{\"title\":\"t\"}"));
		assertEquals("-1", Triniti2DActivity.notifyEvent("12", ""));
	}

	@Test
	public void urlAndEmailCommandsOpenTheirActivities() {
		Triniti2DActivity.notifyEvent("8", "{\"url\":\"http://www.example.com/help\"}");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/help", view.getDataString());

		Triniti2DActivity.notifyEvent("9", "{\"subject\":\"Hi\",\"receiver\":\"a@example.com\",\"body\":\"line1\\nline2\"}");
		// The mail goes out through a chooser, so the send intent is the chooser's EXTRA_INTENT;
		// the JSON escape in the body becomes a real line break.
		Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("a@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Whitespace around the body is trimmed so that only the two lines are compared.
		assertEquals("line1\nline2", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
	}

	@Test
	public void accelerometerTurnsOnAndOff() {
		// The listener is the activity's static accelerometer object, read by reflection so that
		// it can be matched against the sensor manager's listeners.
		Triniti2DAccelermeter accelerometer = org.robolectric.util.ReflectionHelpers.getStaticField(Triniti2DActivity.class, "accelerometer");
		assertFalse(sensors().hasListener(accelerometer));
		Triniti2DActivity.notifyEvent("13", "");
		assertTrue(sensors().hasListener(accelerometer));
		// The reading goes on to the engine's onSensorChanged.
		Sensor sensor = sensors().getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { 9.8f, 0, 0 }).setTimestamp(1).build());
		// Turning the sensor off removes the same listener that command 13 added.
		Triniti2DActivity.disableAccelerometer();
		assertFalse(sensors().hasListener(accelerometer));
	}

	private ShadowSensorManager sensors() {
		return shadowOf((SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE));
	}

	@Test
	public void keyboardReturnsTheTypedTextOrTheOriginalAndHonoursTheInputType() {
		// Command 32 sets the input type for the next keyboard: 2 gives signed numbers, 1 gives a
		// type whose cancel is checked below.
		Triniti2DActivity.notifyEvent("32", "2");
		// openKeyboard blocks until the dialog is answered, so it runs off the main thread while
		// the test types and clicks.
		AtomicReference<String> typed = fromEngine(() -> Triniti2DActivity.openKeyboard("old"));
		AlertDialog dialog = shownDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, input.getInputType());
		input.setText("42");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> typed.get() != null);
		assertEquals("42", typed.get());

		// Clearing the recorded dialogs makes shownDialog wait for the new keyboard instead of
		// returning the one already answered.
		ShadowDialog.reset();
		Triniti2DActivity.notifyEvent("32", "1");
		AtomicReference<String> cancelled = fromEngine(() -> Triniti2DActivity.openKeyboard("old"));
		dialog = shownDialog();
		((EditText) shadowOf(dialog).getView()).setText("new");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> cancelled.get() != null);
		// Cancelling throws away the typed text and answers with the text the keyboard was opened
		// with.
		assertEquals("old", cancelled.get());
	}

	@Test
	public void analyticsEventsAreRecordedWithAndWithoutLabel() {
		MobclickAgent.EVENTS.clear();
		Triniti2DActivity.notifyEvent("50", "{\"eventid\":\"boss\",\"lable\":\"\"}");
		Triniti2DActivity.notifyEvent("50", "{\"eventid\":\"level\",\"lable\":\"3\"}");
		Triniti2DActivity.notifyEvent("50", "{\"eventid\":\"nolabel\"}");
		// An empty label records the bare event id, a label is recorded as id:label, and an event
		// without the lable key records nothing.
		assertEquals(java.util.Arrays.asList("boss", "level:3"), MobclickAgent.EVENTS);
	}

	@Test
	public void scoreCommandUploadsForTheRememberedPlayerIntoTheRankTab() {
		ServerRule.signIn("ann");
		// A fresh run: only the remembered login is left.
		GameConfigs.gameId = "";
		game = Robolectric.buildActivity(MiniWarriorsActivity.class).setup().get();
		Triniti2DActivity.notifyEvent("51", "{\"fxcount\":\"77\"}");

		GameRank[] rank = new GameRank[1];
		// The upload is asynchronous, so the rank list is fetched again until it has an entry.
		// Each fetch waits for its own reply through the inner waitFor.
		waitFor(() -> {
			if (rank[0] == null || rank[0].getData().isEmpty()) {
				NetHttpHandler list = new NetHttpHandler(game);
				list.addPostParamete("sid", GameUserManager.getUserinfo(game).getSid());
				list.addPostParamete("gid", GameAuxiliaryUtils.getGameID(game));
				list.setHttpHandlerListener((status, message, data) -> rank[0] = new Gson().fromJson(new String(data), GameRank.class));
				list.setRequest(GameConfigs.LIST_RANK_ADDRESS, HttpHandler.HttpRequestType.POST);
				list.execute();
				waitFor(() -> rank[0] != null);
			}
			return !rank[0].getData().isEmpty();
		});
		assertEquals(77, rank[0].getData().get(0).getIntegral());
		// The community's rank tab then shows the single uploaded score.
		ListView rankList = (ListView) CommunityPanelTest.openTab("game_fragment_rans_choose").findViewById(GameMResource.getIdByName(game, "id", "game_rank_lv_rank"));
		waitFor(() -> rankList.getAdapter() != null && rankList.getAdapter().getCount() == 1);
	}

	@Test
	public void shareCommandOpensTheCommunity() {
		Triniti2DActivity.notifyEvent("52", "");
		assertEquals(GameMainPage.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void billingInitsAndOrdersStayUnpaidUnlessATestPays() {
		Triniti2DActivity.notifyEvent("53", "");
		// The result of init comes back on the main looper and is shown in a dialog, so the looper
		// is idled first.
		idle();
		TextView message = shownDialog().findViewById(android.R.id.message);
		assertEquals("初始化结果：" + Purchase.getReason(Purchase.INIT_OK), message.getText().toString());

		assertEquals("1", Triniti2DActivity.notifyEvent("6", "{\"productId\":\"30000\"}"));
		// The order result arrives through the main looper. Before idling, command 7 answers -1,
		// and after it answers 2 for an order left unpaid.
		assertEquals("-1", Triniti2DActivity.notifyEvent("7", ""));
		idle();
		assertEquals("2", Triniti2DActivity.notifyEvent("7", ""));

		// Paid answers are static on the purchase stub, so they are switched off again in finally
		// to keep other tests unpaid.
		Purchase.answerOrdersPaid(true);
		try {
			Triniti2DActivity.notifyEvent("6", "{\"productId\":\"30000\"}");
			idle();
			assertEquals("1", Triniti2DActivity.notifyEvent("7", ""));
		} finally {
			Purchase.answerOrdersPaid(false);
		}
	}

	@Test
	public void adCommandsInitThenShow() {
		// The ad stub keeps the app id from init and records each show.
		Triniti2DActivity.notifyEvent("17", "{\"appId\":\"app\",\"appSign\":\"sign\"}");
		Triniti2DActivity.notifyEvent("18", "");
		assertEquals("app", Chartboost.sharedChartboost().appId);
		assertEquals(1, Chartboost.sharedChartboost().shown.size());
	}

	@Test
	public void messageBoxAndActivityIndicatorShowAndHide() {
		Triniti2DActivity.showMessageBox("Title", "Text", "OK", "Cancel");
		// The box is shown through the main looper, so it appears only after idling.
		idle();
		AlertDialog box = shownDialog();
		assertEquals("Text", ((TextView) box.findViewById(android.R.id.message)).getText().toString());
		assertEquals("Cancel", box.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		Triniti2DActivity.ShowActivityIndicator();
		// The indicator shows asynchronously, so the test waits until it is both created and
		// showing.
		waitFor(() -> Triniti2DActivity.progressDialog != null && Triniti2DActivity.progressDialog.isShowing());
		Triniti2DActivity.HideActivityIndicator();
		idle();
		assertFalse(Triniti2DActivity.progressDialog.isShowing());

		// With no dialog made yet, a hide right after the show must still win, and the dialog
		// created by the show ends up hidden.
		Triniti2DActivity.progressDialog = null;
		Triniti2DActivity.ShowActivityIndicator();
		Triniti2DActivity.HideActivityIndicator();
		idle();
		assertFalse(Triniti2DActivity.progressDialog.isShowing());
	}

	@Test
	public void musicAndEffectsPlayPauseAndStop() throws Exception {
		File track = File.createTempFile("music", ".ogg");
		// The media player shadow needs information registered for a path before it can prepare
		// it; this gives a 60 second track with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Triniti2DActivity.playBackgroundMusic(track.getAbsolutePath(), true);
		assertTrue(Triniti2DActivity.isBackgroundMusicPlaying());
		Triniti2DActivity.setBackgroundMusicVolume(0.2f);
		assertEquals(0.2f, Triniti2DActivity.getBackgroundMusicVolume(), 0);
		// Pausing the activity pauses the music and resuming brings it back. After a stop,
		// resumeBackgroundMusic does not restart it.
		controller.pause();
		assertFalse(Triniti2DActivity.isBackgroundMusicPlaying());
		controller.resume();
		assertTrue(Triniti2DActivity.isBackgroundMusicPlaying());
		Triniti2DActivity.stopBackgroundMusic();
		Triniti2DActivity.resumeBackgroundMusic();
		assertFalse(Triniti2DActivity.isBackgroundMusicPlaying());

		File sound = File.createTempFile("hit", ".wav");
		int soundId = Triniti2DActivity.loadEffect(sound.getAbsolutePath());
		// Loading the same path twice returns the same id.
		assertEquals(soundId, Triniti2DActivity.loadEffect(sound.getAbsolutePath()));
		Triniti2DActivity.playEffect(sound.getAbsolutePath(), false);
		assertTrue(shadowOf(soundPool()).wasPathPlayed(sound.getAbsolutePath()));
		// A missing effect plays nothing and answers 0, and reading a missing file answers null.
		assertEquals(0, Triniti2DActivity.playEffect("missing.wav", false));
		assertNull(Triniti2DActivity.readFile("missing.bin"));
	}

	private android.media.SoundPool soundPool() {
		// The sound pool sits inside the static sound player, so two reflective reads reach it for
		// the shadow's check.
		Object player = org.robolectric.util.ReflectionHelpers.getStaticField(Triniti2DActivity.class, "soundPlayer");
		return org.robolectric.util.ReflectionHelpers.getField(player, "soundPool");
	}

	@Test
	public void touchesReachTheRendererScaledAndPauseAndResumeReachIt() {
		Triniti2DViewerRenderer renderer = game.mGLView.renderer;
		// Initialised and viewport fields are set directly so that touches are accepted and scaled
		// without a GL surface.
		renderer.initialized = true;
		renderer.viewportWidth = 960;
		renderer.viewportHeight = 640;
		game.mGLView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 480, 320, 0));
		game.mGLView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 960, 0, 0));
		assertEquals(2, renderer.touchCount);
		Bounds down = renderer.touchEvents[0];
		// Both coordinates arrive halved: the down at 480, 320 becomes 240, 160, and the move's
		// 960 becomes 480. top holds 0 for the down and 1 for the move.
		assertEquals(0, down.top);
		assertEquals(240, down.right);
		assertEquals(160, down.bottom);
		assertEquals(1, renderer.touchEvents[1].top);
		assertEquals(480, renderer.touchEvents[1].right);

		game.mGLView.pauseRenderer();
		// The paused flag changes asynchronously, so both pause and resume are waited for.
		waitFor(() -> renderer.paused);
		game.mGLView.resumeRenderer();
		waitFor(() -> !renderer.paused);
	}

	@Test
	public void backOpensTheExitDialog() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = shownDialog();
		// The negative button closes the dialog and leaves the game running, while the positive
		// button on a second back press finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}
}
