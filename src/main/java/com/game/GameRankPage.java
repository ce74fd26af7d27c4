/*
 * Activity whose root is the rank view: choosing an entry opens the friend detail view, and its
 * like, comment, favourite and photo links each replace the content with a list view. isChange
 * marks that a child screen is shown, so Back rebuilds the rank view; at the root, Back returns
 * false without calling the superclass. GameConfigs.close is cleared when a child opens and set
 * 200 ms after the root is rebuilt.
 */
package com.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.game.frame.GameMainFragment;
import com.game.utils.GameConfigs;
import com.game.view.GameCommentListView;
import com.game.view.GameFavListView;
import com.game.view.GameFriendDetailView;
import com.game.view.GameLikeListView;
import com.game.view.GameRankView;
import com.game.view.GameUserPhotoView;
import com.game.view.onChooseFriendListener;
import com.game.view.onOpenCommentListener;
import com.game.view.onOpenFavListener;
import com.game.view.onOpenLikeListener;
import com.game.view.onOpenPageListener;
import com.game.view.onOpenPhotoListener;

public class GameRankPage extends Activity implements onChooseFriendListener,
		onOpenCommentListener, onOpenFavListener, onOpenLikeListener, onOpenPageListener,
		onOpenPhotoListener {
	private static final String TAG = "GameRankPage";
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page registers for open-page callbacks, but onOpen is empty, so those callbacks have
		// no effect.
		GameMainFragment.INSTANCE.setOnOpenPageListener(this);
		initView();
	}

	private void initView() {
		// Each Back from a child builds a new rank view rather than restoring the earlier one.
		GameRankView view = new GameRankView(this);
		view.setOnChooseFriendsListener(this);
		setContentView(view);
		isChange = false;
		Handler mHandler = new Handler();
		// close stays false for 200 ms after the rank view appears; GameMainPage hides its menu on
		// Back only once close is true.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				GameConfigs.close = true;
			}
		}, 200);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isChange) {
				initView();
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onOpen() {

	}

	@Override
	public void onChoose(String account) {
		isChange = true;
		GameConfigs.close = false;
		// Detail view callbacks come back to this activity, so each child screen keeps isChange
		// true.
		showFriendDetailView(account);
	}

	private void showFriendDetailView(String account){
		GameFriendDetailView friendDetailView = new GameFriendDetailView(this, account);
		friendDetailView.setOnOpenCommentListener(this);
		friendDetailView.setOnOpenFavListener(this);
		friendDetailView.setOnOpenLikeListener(this);
		friendDetailView.setOnOpenPhotoListener(this);
		setContentView(friendDetailView);
	 }

	@Override
	public void onOpenLike(String account) {
		isChange = true;
		GameConfigs.close = false;
		GameLikeListView likeListView = new GameLikeListView(this, account);
		setContentView(likeListView);
	}

	@Override
	public void onOpenComment(String account) {
		isChange = true;
		GameConfigs.close = false;
		GameCommentListView commentListView = new GameCommentListView(this, account);
		setContentView(commentListView);
	}

	@Override
	public void onOpenFav(String account) {
		isChange = true;
		GameConfigs.close = false;
		GameFavListView favListView = new GameFavListView(this, account);
		setContentView(favListView);
	}

	@Override
	public void onOpenPhoto(String account) {
		isChange = true;
		GameConfigs.close = false;
		GameUserPhotoView photoView = new GameUserPhotoView(this, account);
		setContentView(photoView);
	}
}
