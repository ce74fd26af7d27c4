/*
 * Robolectric tests for the community panel that GameMainPage opens, run against ServerRule's stub
 * server. The static helpers are shared by the other tab tests. openPanel resumes the activity and
 * lets a second of main-looper time pass, and tabs finds the TabHost by resource name. choose
 * checks a tab's radio button and drains the looper, and page reads the view shown in the current
 * tab. openTab chains them in that order.
 */
package com.game;

import static com.game.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.game.base.GameMResource;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameCustomPreference;
import com.game.utils.GameIntegralUtils;
import com.game.utils.GameUserManager;
import com.game.view.GameFriendDetailView;
import com.game.view.GameRankView;
import com.game.view.GameUpdateNicknameView;

@RunWith(RobolectricTestRunner.class)
public class CommunityPanelTest {
	@Rule
	public ServerRule rule = new ServerRule();

	static ActivityController<GameMainPage> openPanel() {
		// setup() takes the activity through create, start and resume; idleFor then runs
		// main-looper tasks due within the next second, so delayed work has happened before tests
		// look.
		ActivityController<GameMainPage> controller = Robolectric.buildActivity(GameMainPage.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller;
	}

	static TabHost tabs(Activity page) {
		return (TabHost) page.findViewById(GameMResource.getIdByName(page, "id", "game_fragment_choose_tab"));
	}

	/** The view that the current tab's page shows: the tab holds that page's window. */
	static View page(TabHost tabHost) {
		// The current tab's view is the window of the page that tab started; its content frame
		// holds the view that page set, taken as the first child.
		return ((ViewGroup) tabHost.getCurrentView().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Opens the panel on the tab of the given radio button and gives its page's view. */
	public static View openTab(String button) {
		GameMainPage panel = openPanel().get();
		choose(panel, button);
		return page(tabs(panel));
	}

	static void choose(Activity page, String button) {
		((RadioButton) page.findViewById(GameMResource.getIdByName(page, "id", button))).setChecked(true);
		// Draining the looper runs whatever the check change queued, so the tab has switched
		// before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void panelOpensWithFiveTabsSwitchesAndClosesOnBack() {
		ActivityController<GameMainPage> controller = openPanel();
		GameMainPage page = controller.get();
		assertTrue(page.getSlidingMenu().isMenuShowing());
		TabHost tabHost = tabs(page);
		assertEquals(5, tabHost.getTabWidget().getTabCount());
		// Nobody signs in here, and the panel is expected to open on the me tab showing the
		// nickname form.
		assertEquals("me", tabHost.getCurrentTabTag());
		assertTrue(page(tabHost) instanceof GameUpdateNicknameView);

		choose(page, "game_fragment_rans_choose");
		assertEquals("rank", tabHost.getCurrentTabTag());
		assertTrue(page(tabHost) instanceof GameRankView);

		// The back key should close the sliding menu and finish the page; a second of looper time
		// lets the close run first.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(page.getSlidingMenu().isMenuShowing());
		assertTrue(page.isFinishing());
	}

	@Test
	public void rankTabListsTheScoresInOrderAndHandsOnTheChosenPlayer() {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		GameConfigs.gameId = GameAuxiliaryUtils.getGameID(app);
		String[] names = { "ann", "bob", "cy" };
		int[] scores = { 30, 90, 60 };
		// Each player signs in and uploads in turn, and waitFor holds until the handler gets its
		// message. Scores of ann 30, bob 90 and cy 60 are expected to list as bob, cy, ann.
		for (int i = 0; i < 3; i++) {
			ServerRule.signIn(names[i]);
			final boolean[] done = new boolean[1];
			GameIntegralUtils.UploadIntegral(app, scores[i], new android.os.Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(android.os.Message msg) {
					done[0] = true;
				}
			});
			waitFor(() -> done[0]);
		}
		// With preferences cleared and first login set to false, the panel is expected to open on
		// the rank tab instead of me.
		GameCustomPreference.clearAll();
		GameUserManager.saveFirstLogin(app, false);

		GameMainPage page = openPanel().get();
		TabHost tabHost = tabs(page);
		assertEquals("rank", tabHost.getCurrentTabTag());
		GameRankView rankView = (GameRankView) page(tabHost);
		ListView list = (ListView) rankView.findViewById(GameMResource.getIdByName(page, "id", "game_rank_lv_rank"));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// A ListView creates row views only during layout, so it is measured and laid out before
		// getChildAt can return rows.
		list.measure(0, 0);
		list.layout(0, 0, 400, 800);
		TextView firstName = (TextView) list.getChildAt(0).findViewById(GameMResource.getIdByName(page, "id", "game_rank_item_tv_name"));
		assertEquals("bob", firstName.getText().toString());

		// Row 1 is cy, the second-highest score; that player's detail then takes the rank page's
		// place in the same tab.
		list.performItemClick(list.getChildAt(1), 1, 1);
		View detail = page(tabHost);
		assertTrue(detail instanceof GameFriendDetailView);
		waitFor(() -> "cy".equals(MeTabTest.text(detail, "game_friend_detail_tv_name")));
	}

	@Test
	public void rankShowsAnErrorWhileTheServerIsDownAndRetriesWithAVisitorLogin() throws Exception {
		ServerRule.signIn("ann");
		GameUserManager.saveFirstLogin(org.robolectric.RuntimeEnvironment.getApplication(), false);
		// Stopping the server before the tab opens makes the rank load fail, which should bring up
		// the error layout.
		rule.server.stop();
		View rank = openTab("game_fragment_rans_choose");
		View error = MeTabTest.find(rank, "game_rank_layout_error");
		waitFor(() -> error.getVisibility() == View.VISIBLE);

		// The server comes back without the session: the view signs in as a visitor and loads.
		stub.community.CommunityServer forgetful = new stub.community.CommunityServer();
		try {
			forgetful.start();
			error.performClick();
			waitFor(() -> MeTabTest.find(rank, "game_rank_lv_rank").getVisibility() == View.VISIBLE);
			assertTrue(GameUserManager.isVisitorLogin(rank.getContext()));
		} finally {
			forgetful.stop();
		}
	}
}
