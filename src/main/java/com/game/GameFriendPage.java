/*
 * Activity that swaps its whole content view between a friend root view and the screens opened
 * from it: choosing a friend shows the detail view, whose like, comment, favourite and photo links
 * each open a list view, and onShow opens the full friend list. isChange records that the root
 * view is not shown. GameConfigs.close is cleared whenever a screen opens and set again 200 ms
 * after the root returns; GameMainPage only lets Back hide its sliding menu while close is true.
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
import com.game.view.GameFriendListView;
import com.game.view.GameFriendView;
import com.game.view.GameLikeListView;
import com.game.view.GameUserPhotoView;
import com.game.view.onChooseFriendListener;
import com.game.view.onOpenCommentListener;
import com.game.view.onOpenFavListener;
import com.game.view.onOpenLikeListener;
import com.game.view.onOpenPageListener;
import com.game.view.onOpenPhotoListener;
import com.game.view.onShowFriendsListener;

public class GameFriendPage extends Activity implements onChooseFriendListener, onOpenCommentListener,
		onOpenFavListener, onOpenLikeListener, onOpenPageListener,
		onOpenPhotoListener, onShowFriendsListener {
	private boolean isChange = false;
	private static final String TAG = "FriendPage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the shared main fragment; onOpen is empty here, so those calls do
		// nothing.
		GameMainFragment.INSTANCE.setOnOpenPageListener(this);
		showFriendView();
	}

	private void showFriendView() {
		GameFriendView friendView = new GameFriendView(this);
		friendView.setOnChooseFriendListener(this);
		friendView.setOnShowFriendsListener(this);
		setContentView(friendView);
		// Reset on every return to the root, so a later Back does nothing until another screen
		// opens.
		isChange = false;
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				GameConfigs.close = true;
			}
		}, 200);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back never reaches the superclass: from a child screen it rebuilds the root view,
		// otherwise it only returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isChange) {
				showFriendView();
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

	@Override
	public void onChoose(String account) {
		isChange = true;
		GameConfigs.close = false;
		showFriendDetailView(account);
	}

	@Override
	public void onShow() {
		isChange = true;
		GameConfigs.close = false;
		GameFriendListView friendListView = new GameFriendListView(this);
		// The list reports choices back to this activity, so picking a friend leads to the detail
		// view.
		friendListView.setOnChooseFriendListener(this);
		setContentView(friendListView);
	}
}
