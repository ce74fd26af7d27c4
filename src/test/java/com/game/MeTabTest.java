/*
 * Robolectric tests for the me tab: the nickname form for registering and logging in, the
 * signed-in view with its counts and unread badge, its refresh when returning from the show tab,
 * and the avatar upload. It also holds the find, text and waitForToast helpers that the other tab
 * tests import, which resolve view ids by resource name through GameMResource.
 */
package com.game;

import static com.game.CommunityPanelTest.openPanel;
import static com.game.CommunityPanelTest.page;
import static com.game.CommunityPanelTest.tabs;
import static com.game.ServerRule.call;
import static com.game.ServerRule.signIn;
import static com.game.ServerRule.signUp;
import static com.game.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.game.base.GameMResource;
import com.game.utils.GameUserManager;
import com.game.view.GameMimeView;
import com.game.view.GameUpdateNicknameView;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	@Rule
	public ServerRule rule = new ServerRule();

	static View find(View root, String id) {
		return root.findViewById(GameMResource.getIdByName(root.getContext(), "id", id));
	}

	/**
	 * Gives null when no view has the id; otherwise the TextView cast also serves buttons and edit
	 * fields, which extend TextView.
	 */
	static String text(View root, String id) {
		View view = find(root, id);
		return view == null ? null : ((TextView) view).getText().toString();
	}

	/**
	 * Resetting after a match means the next wait needs a newly shown toast, even one repeating
	 * the same text.
	 */
	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void signedOutTheFormRegistersAndLogsInWithItsMistakesShown() throws Exception {
		// ann exists on the server yet the panel opens on the form, so registering that name is
		// refused and a wrong password is rejected.
		signUp("ann");
		GameMainPage panel = openPanel().get();
		View form = page(tabs(panel));
		assertTrue(form instanceof GameUpdateNicknameView);
		((EditText) find(form, "game_nickname_et_nickname")).setText("ann");
		((EditText) find(form, "game_nickname_et_password")).setText("wrong");
		find(form, "game_nickname_btn_resgiter").performClick();
		waitForToast("用户名已存在");
		find(form, "game_nickname_btn_login").performClick();
		waitForToast("密码错误");

		((EditText) find(form, "game_nickname_et_password")).setText("pw");
		// With the right password, the tab's page becomes GameMimeView once the login reply has
		// been handled.
		find(form, "game_nickname_btn_login").performClick();
		waitFor(() -> page(tabs(panel)) instanceof GameMimeView);
		assertEquals("ann", GameUserManager.getUserinfo(panel).getNickname());
	}

	@Test
	public void signedInTheViewShowsNameCountsBadgeAndGames() throws Exception {
		// bob posts and messages ann, and ann likes and comments on that post; expected are like
		// and comment counts of 1, no favourites, an unread badge of 1 and one grid entry.
		String bob = signUp("bob");
		signIn("ann");
		String ann = GameUserManager.getUserinfo(rule.app()).getSid();
		call("/post/send", "sid", bob, "content", "hello");
		String tid = call("/post/list", "sid", ann).getAsJsonArray("data").get(0).getAsJsonObject().get("tid").getAsString();
		call("/post/like", "sid", ann, "tid", tid);
		call("/post/comment", "sid", ann, "tid", tid, "comment", "nice");
		call("/post/sendmsg", "sid", bob, "uid", GameUserManager.getUserinfo(rule.app()).getUid(), "text", "hi ann");

		View me = CommunityPanelTest.openTab("game_fragment_me_choose");
		waitFor(() -> ((GridView) find(me, "game_me_gridView")).getAdapter() != null);
		assertEquals("ann", text(me, "game_me_tv_name"));
		assertEquals("(1)", text(me, "game_me_tv_like_count"));
		assertEquals("(1)", text(me, "game_me_tv_comment_count"));
		assertEquals("(0)", text(me, "game_me_tv_fav_count"));
		assertEquals("1", text(me, "game_me_tv_num"));
		assertEquals(View.VISIBLE, find(me, "game_me_tv_num").getVisibility());
		assertEquals(1, ((GridView) find(me, "game_me_gridView")).getAdapter().getCount());
	}

	@Test
	public void comingBackToMeShowsTheCountsChangedInShow() throws Exception {
		ShowTabTest.postAs(signUp("bob"), "hello");
		signIn("ann");
		GameMainPage panel = openPanel().get();
		CommunityPanelTest.choose(panel, "game_fragment_me_choose");
		// Each return to the me tab should reload its counts, so the like made in the show tab
		// turns (0) into (1).
		waitFor(() -> "(0)".equals(text(page(tabs(panel)), "game_me_tv_like_count")));
		CommunityPanelTest.choose(panel, "game_fragment_show_choose");
		ListView list = (ListView) find(page(tabs(panel)), "game_show_lv_show");
		waitFor(() -> ShowTabTest.rows(list) == 1);
		find(ShowTabTest.row(list, 0), "game_show_item_tv_like").performClick();
		waitForToast("赞成功");
		CommunityPanelTest.choose(panel, "game_fragment_me_choose");
		waitFor(() -> "(1)".equals(text(page(tabs(panel)), "game_me_tv_like_count")));
	}

	@Test
	public void theAvatarIsPickedUploadedAndShown() throws Exception {
		signIn("ann");
		View me = CommunityPanelTest.openTab("game_fragment_me_choose");
		waitFor(() -> "ann".equals(text(me, "game_me_tv_name")));
		ImageView head = (ImageView) find(me, "game_me_icon_game");
		Object before = head.getDrawable();
		head.performClick();
		// The click on the head starts a pick with ACTION_GET_CONTENT, as returned by pickPicture;
		// after the upload toast the head holds a new bitmap and the server's avatar is set.
		assertEquals(Intent.ACTION_GET_CONTENT, ShowTabTest.pickPicture().getAction());
		waitForToast("上传头像成功");
		assertNotEquals(before, head.getDrawable());
		assertTrue(head.getDrawable() instanceof BitmapDrawable);
		assertFalse(call("/account/userinfo", "sid", GameUserManager.getUserinfo(rule.app()).getSid()).get("avatar").getAsString().isEmpty());
	}
}
