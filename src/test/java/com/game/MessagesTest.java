/*
 * Robolectric test of private messages reached from the me tab: the conversation list, a
 * conversation that pages older messages in above newer ones, the empty-text check, and the
 * failed-message marker with its retry. Outages are staged by stopping the ServerRule server and
 * by starting a second CommunityServer that has none of its sessions.
 */
package com.game;

import static com.game.CommunityPanelTest.openTab;
import static com.game.FriendsTabTest.shown;
import static com.game.FriendsTabTest.uidOf;
import static com.game.MeTabTest.find;
import static com.game.MeTabTest.text;
import static com.game.MeTabTest.waitForToast;
import static com.game.ServerRule.call;
import static com.game.ServerRule.signIn;
import static com.game.ServerRule.signUp;
import static com.game.ServerRule.waitFor;
import static com.game.ShowTabTest.row;
import static com.game.ShowTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.game.utils.GameUserManager;
import com.game.view.GameMsgDetailListView;
import com.game.view.GameMsgListView;

import stub.community.CommunityServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void conversationsOpenWithOlderPagesOnTopAndSendingRetriesAFailure() throws Exception {
		String bob = signUp("bob");
		signIn("ann");
		String ann = GameUserManager.getUserinfo(RuntimeEnvironment.getApplication()).getUid();
		// bob sends twelve messages, m1 to m12, so ann has one conversation whose latest text is
		// m12.
		for (int i = 1; i <= 12; i++) {
			call("/post/sendmsg", "sid", bob, "uid", ann, "text", "m" + i);
		}
		View me = openTab("game_fragment_me_choose");
		Activity page = (Activity) me.getContext();
		waitFor(() -> "ann".equals(text(me, "game_me_tv_name")));
		find(me, "game_me_layout_msg").performClick();
		View conversations = shown(page);
		assertTrue(conversations instanceof GameMsgListView);
		ListView list = (ListView) find(conversations, "game_msg_list_lv_msgs");
		waitFor(() -> rows(list) == 1);
		assertEquals("m12", text(row(list, 0), "game_msg_item_tv_content"));

		list.performItemClick(row(list, 0), 1, 0);
		View dialogue = shown(page);
		assertTrue(dialogue instanceof GameMsgDetailListView);
		ListView messages = (ListView) find(dialogue, "game_msg_list_lv_msgs");
		((EditText) find(dialogue, "game_msg_list_et_content")).setText("too soon");
		// A send before the conversation has loaded adds no row: the list later holds just the 12
		// received messages, and hello bob becomes row 13.
		find(dialogue, "game_msg_list_btn_send").performClick();
		((EditText) find(dialogue, "game_msg_list_et_content")).setText("");
		waitFor(() -> rows(messages) == 10);
		// The first page holds the 10 newest, m3 to m12 with the oldest on top; more adds m1 and
		// m2 above them, so row 0 becomes m1.
		assertEquals("m3", text(row(messages, 0), "game_msg_detail_item_tv_content"));
		find(dialogue, "game_rank_foot_btn_more").performClick();
		waitFor(() -> rows(messages) == 12);
		assertEquals("m1", text(row(messages, 0), "game_msg_detail_item_tv_content"));
		assertEquals(0, messages.getHeaderViewsCount());

		find(dialogue, "game_msg_list_btn_send").performClick();
		waitForToast("请输入私信内容");
		((EditText) find(dialogue, "game_msg_list_et_content")).setText("hello bob");
		find(dialogue, "game_msg_list_btn_send").performClick();
		waitFor(() -> rows(messages) == 13);
		assertEquals("hello bob", text(row(messages, 12), "game_msg_detail_item_tv_content"));
		assertEquals(View.GONE, find(row(messages, 12), "game_msg_detail_item_icon_error").getVisibility());

		// A server that has lost the session refuses the next message; once it is back, the retry goes through.
		rule.server.stop();
		// The second server starts only after the first stops; its refusal marks the new row with
		// the error icon, and clicking the icon once the first server is back resends it.
		CommunityServer forgetful = new CommunityServer();
		forgetful.start();
		((EditText) find(dialogue, "game_msg_list_et_content")).setText("are you there");
		find(dialogue, "game_msg_list_btn_send").performClick();
		waitFor(() -> rows(messages) == 14);
		View failed = row(messages, 13);
		assertEquals(View.VISIBLE, find(failed, "game_msg_detail_item_icon_error").getVisibility());
		forgetful.stop();
		rule.server.start();
		find(failed, "game_msg_detail_item_icon_error").performClick();
		waitFor(() -> find(row(messages, 13), "game_msg_detail_item_icon_error").getVisibility() == View.GONE);
		// From bob's side the server now holds the retried message: a dialogue page of 2 is full,
		// and the first entry of bob's message list is are you there.
		assertEquals(2, call("/post/pmsgDialogue", "sid", bob, "uid", ann, "pageSize", "2").getAsJsonArray("data").size());
		assertEquals("are you there", call("/post/pmsglist", "sid", bob).getAsJsonArray("data").get(0).getAsJsonObject().get("msg").getAsString());

		// With the server down, the message is marked failed in the list, which stays in view.
		rule.server.stop();
		((EditText) find(dialogue, "game_msg_list_et_content")).setText("hello?");
		find(dialogue, "game_msg_list_btn_send").performClick();
		waitFor(() -> rows(messages) == 15);
		assertEquals(View.VISIBLE, find(row(messages, 14), "game_msg_detail_item_icon_error").getVisibility());
		// The failure shows only on the row; the error layout stays hidden, so the list remains in
		// view.
		assertEquals(View.GONE, find(dialogue, "game_msg_list_layout_error").getVisibility());
	}
}
