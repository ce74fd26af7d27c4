/*
 * Robolectric tests for the friends tab and the views reached from it: friend list, friend detail,
 * photos, favourites, likes and comments. Each test seeds the stub server through ServerRule's
 * helpers, opens the tab with CommunityPanelTest.openTab, then clicks and waits for asynchronous
 * loads. Views opened from the tab replace the activity's content, so shown reads what is on
 * screen. upload and postPhoto send a red PNG through the app's multipart request and block until
 * its handler runs.
 */
package com.game;

import static com.game.CommunityPanelTest.openTab;
import static com.game.MeTabTest.find;
import static com.game.MeTabTest.text;
import static com.game.MeTabTest.waitForToast;
import static com.game.ServerRule.call;
import static com.game.ServerRule.signIn;
import static com.game.ServerRule.signUp;
import static com.game.ServerRule.waitFor;
import static com.game.ShowTabTest.postAs;
import static com.game.ShowTabTest.row;
import static com.game.ShowTabTest.rows;
import static com.game.ShowTabTest.sendInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.game.utils.GameConfigs;
import com.game.utils.GameHttpMultipartRequest;
import com.game.utils.GameUserManager;
import com.game.view.GameCommentListView;
import com.game.view.GameFavListView;
import com.game.view.GameFriendDetailView;
import com.game.view.GameFriendListView;
import com.game.view.GameLikeListView;
import com.game.view.GameUserPhotoView;

@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {
	@Rule
	public ServerRule rule = new ServerRule();

	static String uidOf(String sid) throws Exception {
		// Asks the server's userinfo endpoint about the session id and returns the uid field of
		// the JSON reply.
		return call("/account/userinfo", "sid", sid).get("uid").getAsString();
	}

	static View shown(Activity page) {
		return ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	static GridView loaded(View root, String id) {
		GridView grid = (GridView) find(root, id);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	static int centre(Bitmap picture) {
		// The middle pixel is compared with Color.RED; upload fills the whole picture red, so a
		// red centre shows the uploaded image is what is displayed.
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	/** Another player posts a picture, through the app's multipart upload. */
	static void postPhoto(String sid) throws Exception {
		upload("http://api.post-service.example:8091/post/send", sid);
	}

	/** Another player sends the red picture to an address, through the app's multipart upload. */
	static void upload(String address, String sid) throws Exception {
		File picture = File.createTempFile("photo", ".png");
		// The stream is closed by try-with-resources before the upload reads the file; PNG is
		// lossless, so every pixel stays pure red.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap red = Bitmap.createBitmap(12, 6, Bitmap.Config.ARGB_8888);
			red.eraseColor(Color.RED);
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String[]> params = new ArrayList<>();
		params.add(new String[] { "sid", sid });
		params.add(new String[] { "content", "my photo" });
		// A one-element array lets the anonymous handler set a flag the waiting lambda reads;
		// waitFor returns once the handler has run on the main looper.
		boolean[] done = new boolean[1];
		GameHttpMultipartRequest.uploadFile(address, params, picture.getPath(),
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						done[0] = true;
					}
				});
		waitFor(() -> done[0]);
	}

	/**
	 * NATIVE graphics mode gives real pixel data, which the red-centre check on the friend's
	 * avatar needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void friendsShowsFollowedAndSuggestedRefreshesAndListsAll() throws Exception {
		// bob uploads an avatar, cy only signs up, and ann follows bob; the test expects one entry
		// in the followed grid and one in the suggested grid.
		String bob = signUp("bob");
		upload(GameConfigs.UPLOAD_AVATAR, bob);
		signUp("cy");
		signIn("ann");
		String ann = GameUserManager.getUserinfo(RuntimeEnvironment.getApplication()).getSid();
		call("/account/follow", "sid", ann, "uid", uidOf(bob));
		View friends = openTab("game_fragment_friend_choose");
		assertEquals(1, loaded(friends, "game_friend_gridView").getAdapter().getCount());
		assertEquals(1, loaded(friends, "game_friend_gridView_find").getAdapter().getCount());

		// dan is followed after the tab has loaded, so the followed grid reaches 2 only after the
		// refresh control reloads it.
		String dan = signUp("dan");
		call("/account/follow", "sid", ann, "uid", uidOf(dan));
		find(friends, "game_friend_tv_refresh").performClick();
		waitFor(() -> ((GridView) find(friends, "game_friend_gridView")).getAdapter().getCount() == 2);

		find(friends, "game_friend_tv_more").performClick();
		View all = shown((Activity) friends.getContext());
		assertTrue(all instanceof GameFriendListView);
		ListView list = (ListView) find(all, "game_friend_list_lv_friends");
		waitFor(() -> rows(list) == 2);
		assertEquals("bob", text(row(list, 0), "game_friend_adapter_tv_name"));
		ImageView head = (ImageView) find(row(list, 0), "game_friend_adapter_icon_head");
		// The avatar arrives after the row, so the wait lasts until the head holds a bitmap with a
		// red centre.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && centre(((BitmapDrawable) head.getDrawable()).getBitmap()) == Color.RED);

		// A position equal to the row count is one past the last friend; the click is expected to
		// leave the list on screen.
		list.performItemClick(null, rows(list), 0);
		assertTrue(shown((Activity) friends.getContext()) instanceof GameFriendListView);
	}

	@Test
	public void friendDetailFollowsSendsAMessageAndOpensTheUsersLists() throws Exception {
		String bob = signUp("bob");
		postPhoto(bob);
		signIn("ann");
		View friends = openTab("game_fragment_friend_choose");
		GridView suggested = loaded(friends, "game_friend_gridView_find");
		suggested.performItemClick(suggested.getAdapter().getView(0, null, suggested), 0, 0);
		Activity page = (Activity) friends.getContext();
		View detail = shown(page);
		assertTrue(detail instanceof GameFriendDetailView);
		waitFor(() -> "bob".equals(text(detail, "game_friend_detail_tv_name")));
		assertEquals("(1)", text(detail, "game_friend_detail_tv_photo_count"));
		assertEquals("ann", GameUserManager.getUserinfo(page).getNickname());
		assertEquals("关注", text(detail, "game_friend_detail_btn_follow"));

		// Each click on the follow button is confirmed by a toast and flips its caption between
		// the follow and unfollow texts.
		find(detail, "game_friend_detail_btn_follow").performClick();
		waitForToast("关注成功");
		assertEquals("取消关注", text(detail, "game_friend_detail_btn_follow"));
		find(detail, "game_friend_detail_btn_follow").performClick();
		waitForToast("取消关注成功");
		assertEquals("关注", text(detail, "game_friend_detail_btn_follow"));

		find(detail, "game_friend_detail_btn_send").performClick();
		// An empty message only draws a prompt toast; the next send goes through, and bob's
		// message count on the server becomes 1.
		sendInDialog("");
		waitForToast("请输入评论内容");
		sendInDialog("hi bob");
		waitForToast("私信发送成功");
		assertEquals(1, call("/post/msgCount", "sid", bob).get("count").getAsInt());
		// With the server stopped, the send fails with a toast, the dialog read from mDialog must
		// be closed, and the error layout stays hidden; the server restarts for later steps.
		rule.server.stop();
		find(detail, "game_friend_detail_btn_send").performClick();
		sendInDialog("still there?");
		waitForToast("私信发送失败");
		assertFalse(((android.app.Dialog) org.robolectric.util.ReflectionHelpers.getField(detail, "mDialog")).isShowing());
		assertEquals(View.GONE, find(detail, "game_friend_detail_layout_error").getVisibility());
		rule.server.start();

		waitFor(() -> ((GridView) find(detail, "game_friend_detail_gridView")).getAdapter() != null);
		assertEquals(1, ((GridView) find(detail, "game_friend_detail_gridView")).getAdapter().getCount());
		// A second gid recorded for bob changes nothing on screen until the game update control is
		// clicked, which reloads the grid from 1 to 2 entries.
		call("/account/userinfo", "sid", bob, "gid", "another game");
		find(detail, "game_friend_detail_tv_game_update").performClick();
		waitFor(() -> ((GridView) find(detail, "game_friend_detail_gridView")).getAdapter().getCount() == 2);

		find(detail, "game_friend_detail_layout_photo").performClick();
		View photos = shown(page);
		assertTrue(photos instanceof GameUserPhotoView);
		assertEquals(1, loaded(photos, "game_photo_gv_photo").getAdapter().getCount());
		assertEquals("他的照片：1条", text(photos, "game_photo_tv_photo_count"));
		// A photo view built for a uid the server does not know should show its error layout.
		GameUserPhotoView departed = new GameUserPhotoView(page, "no such player");
		waitFor(() -> find(departed, "game_photo_layout_error").getVisibility() == View.VISIBLE);
	}

	@Test
	public void favouriteAndLikeListsTitleTheirOwner() throws Exception {
		String bob = signUp("bob");
		postAs(bob, "hello");
		String tid = call("/post/list", "sid", bob).getAsJsonArray("data").get(0).getAsJsonObject().get("tid").getAsString();
		call("/post/fav", "sid", bob, "tid", tid);
		call("/post/like", "sid", bob, "tid", tid);
		signIn("ann");
		Activity page = (Activity) openTab("game_fragment_friend_choose").getContext();
		String ann = GameUserManager.getUserinfo(page).getUid();

		GameFavListView bobsFavs = new GameFavListView(page, uidOf(bob));
		ListView favs = (ListView) find(bobsFavs, "game_friend_list_lv_friends");
		waitFor(() -> rows(favs) == 1);
		// For bob's list, adapter position 0 is a TextView title carrying the favourite count, not
		// a post row.
		assertEquals("他的收藏：1条", ((android.widget.TextView) favs.getAdapter().getView(0, null, favs)).getText().toString());
		GameFavListView myFavs = new GameFavListView(page, ann);
		// ann has no favourites; once the progress layout hides, the mTvFavCount title, read by
		// reflection, is expected to stay empty.
		waitFor(() -> find(myFavs, "game_friend_list_layout_progress").getVisibility() == View.GONE);
		android.widget.TextView myTitle = org.robolectric.util.ReflectionHelpers.getField(myFavs, "mTvFavCount");
		assertEquals("", myTitle.getText().toString());

		GameLikeListView bobsLikes = new GameLikeListView(page, uidOf(bob));
		ListView likes = (ListView) find(bobsLikes, "game_friend_list_lv_friends");
		waitFor(() -> rows(likes) == 1);
		assertEquals("hello", text(row(likes, 0), "game_show_item_tv_content"));
	}

	@Test
	public void commentListPagesOnAndItsRowsActOnThePost() throws Exception {
		String bob = signUp("bob");
		postAs(bob, "hello");
		String tid = call("/post/list", "sid", bob).getAsJsonArray("data").get(0).getAsJsonObject().get("tid").getAsString();
		for (int i = 1; i <= 12; i++) {
			call("/post/comment", "sid", bob, "tid", tid, "comment", "c" + i);
		}
		signIn("ann");
		Activity page = (Activity) openTab("game_fragment_friend_choose").getContext();
		GameCommentListView comments = new GameCommentListView(page, uidOf(bob));
		ListView list = (ListView) find(comments, "game_commend_list_lv_comments");
		// Twelve comments arrive as a first page of 10 rows; the footer's more button fetches the
		// other 2, giving 12.
		waitFor(() -> rows(list) == 10);
		find(comments, "game_rank_foot_btn_more").performClick();
		waitFor(() -> rows(list) == 12);

		// The row's like, favourite, comment and forward actions each end in their own toast; a
		// likeCount of 1 on the post shows the row acted on that post.
		find(row(list, 0), "game_comment_adapter_tv_like").performClick();
		waitForToast("赞成功");
		find(row(list, 0), "game_comment_adapter_tv_fav").performClick();
		waitForToast("收藏成功");
		find(row(list, 0), "game_comment_adapter_tv_comment").performClick();
		sendInDialog("me too");
		waitForToast("评论成功");
		find(row(list, 0), "game_comment_adapter_tv_forward").performClick();
		sendInDialog("see this");
		waitForToast("转发成功");
		assertEquals(1, call("/post/query", "sid", bob, "tid", tid).get("likeCount").getAsInt());
	}
}
