/*
 * Robolectric test of the recommend tab: its banner flow, gamer count and post list, and which
 * clicks open a post. bob posts a photo and then a text post, comments twice on the text post and
 * likes the photo. ann then signs in and opens the tab.
 */
package com.game;

import static com.game.CommunityPanelTest.openTab;
import static com.game.FriendsTabTest.postPhoto;
import static com.game.FriendsTabTest.shown;
import static com.game.MeTabTest.find;
import static com.game.MeTabTest.text;
import static com.game.ServerRule.call;
import static com.game.ServerRule.signIn;
import static com.game.ServerRule.signUp;
import static com.game.ServerRule.waitFor;
import static com.game.ShowTabTest.postAs;
import static com.game.ShowTabTest.row;
import static com.game.ShowTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.game.view.GamePostDetailView;
import com.game.widget.ViewFlow;

@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {
	@Rule
	public ServerRule rule = new ServerRule();

	@Test
	public void bannersGamerCountAndPostsShowAndOpenTheirPost() throws Exception {
		String bob = signUp("bob");
		postPhoto(bob);
		postAs(bob, "talk of the town");
		String tid = call("/post/list", "sid", bob).getAsJsonArray("data").get(0).getAsJsonObject().get("tid").getAsString();
		call("/post/comment", "sid", bob, "tid", tid, "comment", "yes");
		call("/post/comment", "sid", bob, "tid", tid, "comment", "indeed");
		// The test takes index 1 of bob's post list as the photo, the earlier of the two posts,
		// and likes it.
		String photo = call("/post/list", "sid", bob).getAsJsonArray("data").get(1).getAsJsonObject().get("tid").getAsString();
		call("/post/like", "sid", bob, "tid", photo);
		signIn("ann");

		View recommend = openTab("game_fragment_recommend_choose");
		ListView list = (ListView) find(recommend, "game_recommend_lv_recommend");
		waitFor(() -> rows(list) == 2);
		// A click on the first child at position 0 is expected not to open a post detail.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertFalse(shown((Activity) recommend.getContext()) instanceof GamePostDetailView);
		waitFor(() -> "2".equals(text(recommend, "game_recommend_head_tv_gamer_count")));
		assertEquals("talk of the town", text(row(list, 0), "game_recommend_tv_recommend_content"));
		// The counts follow the banner that the auto-flow timer brings up.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		// After five seconds the banner in view should be the photo, with one like and no
		// comments, not the text post with two comments.
		assertEquals("赞(1)", text(recommend, "game_recommend_head_tv_like_count"));
		assertEquals("评论(0)", text(recommend, "game_recommend_head_tv_comment_count"));

		ViewFlow banners = (ViewFlow) find(recommend, "game_recommend_head_viewflow");
		Activity page = (Activity) recommend.getContext();
		// Clicking the selected banner opens that post's detail, whose content is the my photo
		// text sent by postPhoto.
		banners.getSelectedView().performClick();
		assertTrue(shown(page) instanceof GamePostDetailView);
		waitFor(() -> "my photo".equals(text(shown(page), "game_post_detail_head_tv_content")));
	}
}
