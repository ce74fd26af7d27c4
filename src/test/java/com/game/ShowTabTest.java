/*
 * Runs the show tab against the community server that ServerRule starts. Other players' posts and
 * actions are seeded straight onto the server with call and signUp, and this device signs in
 * through the app's own login. The tests then tap rows, dialogs and buttons, and read back either
 * the views or the server's JSON. Replies arrive on the main looper, so each check after an action
 * goes through waitFor instead of asserting at once. The helpers build rows straight from the
 * adapter, find the view the show page has put in its content frame, type into the latest dialog
 * and answer the picture picker.
 */
package com.game;

import static com.game.CommunityPanelTest.openTab;
import static com.game.CommunityPanelTest.page;
import static com.game.CommunityPanelTest.tabs;
import static com.game.MeTabTest.find;
import static com.game.MeTabTest.text;
import static com.game.MeTabTest.waitForToast;
import static com.game.ServerRule.call;
import static com.game.ServerRule.signIn;
import static com.game.ServerRule.signUp;
import static com.game.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.game.frame.GameMainFragment;
import com.game.utils.GameUserManager;
import com.game.view.GameFriendDetailView;
import com.game.view.GamePostDetailView;
import com.game.view.GamePostSendView;
import com.game.view.GameShowView;

@RunWith(RobolectricTestRunner.class)
public class ShowTabTest {
	/**
	 * A fresh server and emptied preferences for each test, so no post or login carries over
	 * between tests.
	 */
	@Rule
	public ServerRule rule = new ServerRule();

	/** A list's row as its adapter makes it, headers left out. */
	static View row(ListView list, int index) {
		// Passing null as the recycled view makes the adapter build a new row from its current
		// data, so calling this again after an action shows the updated counts. The index is
		// shifted past the header views so that 0 is the first post.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	/** How many rows a list shows, headers and footers left out. */
	static int rows(ListView list) {
		// The adapter's count includes header and footer views, so both are taken off; no adapter
		// yet counts as zero rows, which lets waitFor poll this before the first reply.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static ListView showList() {
		// The tab is opened by its resource name, and the list is looked up inside the view that
		// the tab returns.
		View show = openTab("game_fragment_show_choose");
		ListView list = (ListView) find(show, "game_show_lv_show");
		// The first page arrives on the main looper after a server reply, so the list is returned
		// only once at least one item is in it.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	static View showView(ListView list) {
		// The show page swaps whole views into its content frame when it moves from the list to
		// the send form or to a post's detail, so its first child is whatever the page shows now.
		return ((android.view.ViewGroup) ((Activity) list.getContext()).findViewById(android.R.id.content)).getChildAt(0);
	}

	static void postAs(String sid, String... contents) throws Exception {
		for (String content : contents) {
			// Posts go out in the given order, so the last content is the newest post and comes
			// first in the list.
			call("/post/send", "sid", sid, "content", content);
		}
	}

	/** Types into the edit dialog that the last tap opened, and sends. */
	static void sendInDialog(String content) {
		// Takes the most recently created dialog, so it must be called right after the tap that
		// opens the dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View view = shadowOf(dialog).getView();
		((EditText) find(view, "game_edit_dialog_et_content")).setText(content);
		find(view, "game_edit_dialog_btn_ok_send").performClick();
	}

	/** The picker hands back a picture at the place the intent asks for. */
	static Intent pickPicture() throws Exception {
		Activity panel = GameMainFragment.INSTANCE.getActivity();
		// The send form asks for a picture with startActivityForResult; this takes that request
		// off the panel activity, where Robolectric records it without starting anything.
		Intent pick = shadowOf(panel).getNextStartedActivityForResult().intent;
		File picked = new File(((android.net.Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The output path can sit in a folder that does not exist yet, so it is created before the
		// 8 by 8 PNG is written there.
		picked.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result intent is empty because the app finds the picture at the EXTRA_OUTPUT path it
		// asked for, not in the returned data.
		shadowOf(panel).receiveResult(pick, Activity.RESULT_OK, new Intent());
		return pick;
	}

	@Test
	public void postsListNewestFirstAndMoreLoadsTheLastPage() throws Exception {
		// Twelve posts by another player, so there is one full page of 10 and a second page
		// holding the last 2.
		String bob = signUp("bob");
		for (int i = 1; i <= 12; i++) {
			postAs(bob, "post " + i);
		}
		signIn("ann");
		ListView list = showList();
		assertEquals(10, rows(list));
		assertEquals("post 12", text(row(list, 0), "game_show_item_tv_content"));
		// The single footer is the more button, which stays on while more pages may follow.
		assertEquals(1, list.getFooterViewsCount());

		find(showView(list), "game_rank_foot_btn_more").performClick();
		// The footer is removed once the short last page loads, and that is the sign that the page
		// arrived; the oldest post, "post 1", then sits at row 11.
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(12, rows(list));
		assertEquals("post 1", text(row(list, 11), "game_show_item_tv_content"));
	}

	@Test
	public void rowLikesFavouritesCommentsAndForwardsAndHoldsBackVisitors() throws Exception {
		postAs(signUp("bob"), "hello");
		signIn("ann");
		ListView list = showList();
		find(row(list, 0), "game_show_item_tv_like").performClick();
		// Each action is checked by the toast the app shows for it, and then by the count that the
		// rebuilt row displays.
		waitForToast("赞成功");
		assertEquals("赞(1)", text(row(list, 0), "game_show_item_tv_like"));
		find(row(list, 0), "game_show_item_tv_fav").performClick();
		waitForToast("收藏成功");

		find(row(list, 0), "game_show_item_tv_comment").performClick();
		// An empty comment is refused with a toast before anything is sent, and the same dialog
		// then takes real text.
		sendInDialog("");
		waitForToast("请输入评论内容");
		sendInDialog("nice");
		waitForToast("评论成功");
		assertEquals("评论(1)", text(row(list, 0), "game_show_item_tv_comment"));

		find(row(list, 0), "game_show_item_tv_forward").performClick();
		sendInDialog("look");
		waitForToast("转发成功");
		String ann = com.game.utils.GameUserManager.getUserinfo(RuntimeEnvironment.getApplication()).getSid();
		// The forward shows up as ann's newest post on the server, with the text typed into the
		// dialog as its content.
		assertEquals("look", call("/post/list", "sid", ann).getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());

		// Clearing the preferences drops ann's stored login, so the visitor login that follows is
		// the only session; the list already on screen stays, and tapping like now only asks the
		// user to sign in.
		com.game.utils.GameCustomPreference.clearAll();
		ServerRule.visit();
		find(row(list, 0), "game_show_item_tv_like").performClick();
		waitForToast("请登录后重试");
	}

	@Test
	public void aPostIsSentAsTextOrWithAPhotoAndTheImageOpensFullScreen() throws Exception {
		signIn("ann");
		ListView list = showList();
		// The list's context is the show page activity that hosts the tab.
		GameShowPage page = (GameShowPage) list.getContext();
		find(showView(list), "game_show_btn_send_new").performClick();
		View send = page.findViewById(android.R.id.content);
		assertTrue(((android.view.ViewGroup) send).getChildAt(0) instanceof GamePostSendView);
		// Sending with nothing typed is refused with a toast, and the form stays up for the next
		// try.
		find(send, "game_show_send_btn_ok_send").performClick();
		waitForToast("请输入帖子内容");
		((EditText) find(send, "game_show_send_et_content")).setText("first words");
		find(send, "game_show_send_btn_ok_send").performClick();
		waitForToast("发帖成功");

		// After a send the page puts the list back in its content frame, so the send button is
		// looked up again there.
		find(page.findViewById(android.R.id.content), "game_show_btn_send_new").performClick();
		View photo = page.findViewById(android.R.id.content);
		find(photo, "game_show_send_ll_choose_image2").performClick();
		pickPicture();
		find(photo, "game_show_send_btn_ok_send").performClick();
		waitForToast("发帖成功");

		// The list view is looked up anew because the page rebuilt it after the sends; it is then
		// awaited until both new posts are in.
		ListView again = (ListView) find(page.findViewById(android.R.id.content), "game_show_lv_show");
		waitFor(() -> rows(again) == 2);
		View newest = row(again, 0);
		// The photo post was sent without typed text and shows the fixed content the test expects,
		// and the text post sits below it.
		assertEquals("截图炫贴", text(newest, "game_show_item_tv_content"));
		assertEquals("first words", text(row(again, 1), "game_show_item_tv_content"));
		find(newest, "game_show_item_layout_img").performClick();
		// The tap only records the started intent; the image page itself is not built here.
		Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GameImagePage.class.getName(), image.getComponent().getClassName());
		assertTrue(image.getStringExtra("img").contains("/upload/"));
	}

	/** Whether a view shows the picture that FriendsTabTest.postPhoto uploads: 12 by 6, red. */
	static boolean showsThePhoto(ImageView view) {
		// A placeholder or a drawable that is still loading is not a BitmapDrawable, so it counts
		// as not shown yet, and waitFor keeps polling.
		if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Size and the top-left pixel together tell the uploaded 12 by 6 red picture apart from
		// the 8 by 8 one that pickPicture makes.
		return shown.getWidth() == 12 && shown.getHeight() == 6 && shown.getPixel(0, 0) == Color.RED;
	}

	/**
	 * Native graphics mode makes decoded bitmaps carry their real size and pixels, which
	 * showsThePhoto reads.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anotherPlayersPictureShowsInTheListAndFullScreen() throws Exception {
		FriendsTabTest.postPhoto(signUp("bob"));
		signIn("ann");
		View row = row(showList(), 0);
		waitFor(() -> showsThePhoto((ImageView) find(row, "game_show_item_img")));
		find(row, "game_show_item_layout_img").performClick();
		Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The recorded intent is turned into a running image page, so the full-screen view loads
		// the same picture through the intent's extras.
		GameImagePage page = Robolectric.buildActivity(GameImagePage.class, image).setup().get();
		waitFor(() -> showsThePhoto((ImageView) FriendsTabTest.shown(page)));
	}

	@Test
	public void postDetailShowsItsListsTakesActionsAndOpensTheAuthor() throws Exception {
		String bob = signUp("bob");
		postAs(bob, "hello");
		// The post id comes from bob's own list, where his only post is first.
		String tid = call("/post/list", "sid", bob).getAsJsonArray("data").get(0).getAsJsonObject().get("tid").getAsString();
		String cy = signUp("cy");
		call("/post/comment", "sid", cy, "tid", tid, "comment", "first!");
		call("/post/like", "sid", cy, "tid", tid);
		// cy's comment, like and repost give the post one entry in each of the detail's three
		// lists.
		call("/post/repost", "sid", cy, "tid", tid, "status", "sharing");
		signIn("ann");
		ListView list = showList();
		GameShowPage page = (GameShowPage) list.getContext();
		// cy's repost is newer and comes first, so row 1 is bob's original; the position passed
		// here is the adapter position, which counts the header view.
		list.performItemClick(row(list, 1), 2, 0);
		GamePostDetailView detail = (GamePostDetailView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		ListView lists = (ListView) find(detail, "game_post_detail_lv_post");
		find(detail, "game_post_detail_btn_like").performClick();
		// The comments list shows first, and its single row is cy's comment.
		waitFor(() -> rows(lists) == 1);
		assertEquals("hello", text(detail, "game_post_detail_head_tv_content"));
		assertEquals("first!", text(row(lists, 0), "game_post_detail_item_tv_content"));

		((RadioButton) find(detail, "game_post_detail_head_forward_choose")).setChecked(true);
		// Each radio button reloads the shared list for its kind; forwards show the repost text.
		waitFor(() -> "sharing".equals(text(row(lists, 0), "game_post_detail_item_tv_content")));
		((RadioButton) find(detail, "game_post_detail_head_like_choose")).setChecked(true);
		// Like rows come from a different layout, so the name view only exists once the like list
		// has loaded.
		waitFor(() -> find(row(lists, 0), "game_post_detail_item_like_tv_name") != null);
		assertEquals("cy", text(row(lists, 0), "game_post_detail_item_like_tv_name"));

		find(detail, "game_post_detail_btn_like").performClick();
		waitForToast("赞成功");
		find(detail, "game_post_detail_btn_commend").performClick();
		sendInDialog("mine too");
		waitForToast("评论成功");
		// The count read from the server is 2, made up of cy's like and ann's.
		assertEquals(2, call("/post/query", "sid", bob, "tid", tid).get("likeCount").getAsInt());

		// More comments page on; after another list, the comments start again from the first page.
		for (int i = 0; i < 10; i++) {
			call("/post/comment", "sid", cy, "tid", tid, "comment", "more " + i);
		}
		((RadioButton) find(detail, "game_post_detail_head_comment_choose")).setChecked(true);
		// There are now 12 comments: cy's first one, ann's, and the ten just added. The first page
		// shows 10 and more adds the last 2.
		waitFor(() -> rows(lists) == 10);
		find(detail, "game_rank_foot_btn_more").performClick();
		waitFor(() -> rows(lists) == 12);
		((RadioButton) find(detail, "game_post_detail_head_like_choose")).setChecked(true);
		waitFor(() -> find(row(lists, 0), "game_post_detail_item_like_tv_name") != null);
		((RadioButton) find(detail, "game_post_detail_head_comment_choose")).setChecked(true);
		// Coming back to comments after the like list shows 10 again, which proves paging
		// restarted from the first page.
		waitFor(() -> rows(lists) == 10);

		// Opened signed out, the view signs in and shows the post itself, not only its list.
		GameUserManager.cleanUserInfo(page);
		// Built directly with the post id and no list row behind it, so the header content can
		// only come from the view's own request.
		GamePostDetailView signedOut = new GamePostDetailView(page, tid);
		waitFor(() -> "hello".equals(text(signedOut, "game_post_detail_head_tv_content")));

		// The header belongs to the detail opened from the list; tapping it replaces the page's
		// content with the author's detail view.
		find(detail, "game_post_detail_head_layout").performClick();
		assertTrue(((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0) instanceof GameFriendDetailView);
	}
}
