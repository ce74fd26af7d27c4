/*
 * Hosts the discover screen as one activity whose content view is swapped in answer to callbacks
 * from the views it creates. From the show view a user reaches post detail, then a friend's
 * detail, then that friend's likes, comments, favourites or photos. The send view is a separate
 * branch that returns through onOpenShow. Each swap sets isChange and clears the shared
 * GameConfigs.close flag, and initView resets isChange and schedules close to become true after
 * 200 ms. Every swap replaces the content rather than stacking it, so BACK from any depth goes
 * straight to a fresh show view.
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
import com.game.view.GamePostDetailView;
import com.game.view.GamePostSendView;
import com.game.view.GameShowView;
import com.game.view.GameUserPhotoView;
import com.game.view.onChooseFriendListener;
import com.game.view.onOpenCommentListener;
import com.game.view.onOpenFavListener;
import com.game.view.onOpenLikeListener;
import com.game.view.onOpenPageListener;
import com.game.view.onOpenPhotoListener;
import com.game.view.onOpenPostDetailListener;
import com.game.view.onOpenPostSendlListener;
import com.game.view.onOpenShowlListener;

/**
 * 发现页
 * @ClassName: GameShowPage
 */
public class GameShowPage extends Activity implements onChooseFriendListener, onOpenCommentListener, onOpenFavListener, onOpenLikeListener, onOpenPageListener, onOpenPhotoListener, onOpenPostDetailListener, onOpenPostSendlListener, onOpenShowlListener {
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameMainFragment.INSTANCE.setOnOpenPageListener(this);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		GameShowView view = new GameShowView(this);
		view.setOnOpenPostDetailListener(this);
		view.setOnOpenPostSendistener(this);
		setContentView(view);
		isChange = false;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// This task does not look at isChange, so close becomes true 200 ms after every
				// initView even if a detail view was opened within that window.
				GameConfigs.close = true;
			}
		}, 200);
	}

	/**
	 * 按下BACK时，若界面已切换则重新初始化界面，并不处理该按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: show view, then post detail, then friend detail, then a like list; one BACK
			// calls initView, the show view appears and isChange is false again.
			if (isChange) {
				// 初始化界面
				initView();
			}
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 打开帖子详情
	 */
	@Override
	public void onOpenPost(String tid) {
		isChange = true;
		GameConfigs.close = false;
		GamePostDetailView detailView = new GamePostDetailView(this, tid);
		// Only this listener links post detail to a friend's page; the friend view in turn routes
		// its four actions back to this activity.
		detailView.setOnChooseFriendListener(this);
		setContentView(detailView);
	}

	@Override
	public void onChoose(String friendName) {
		isChange = true;
		GameConfigs.close = false;
		GameFriendDetailView detailView = new GameFriendDetailView(this,friendName);
		detailView.setOnOpenCommentListener(this);
		detailView.setOnOpenFavListener(this);
		detailView.setOnOpenLikeListener(this);
		detailView.setOnOpenPhotoListener(this);
		setContentView(detailView);
	}

	@Override
	public void onOpenLike(String friendId) {
		isChange = true;
		GameConfigs.close = false;
		GameLikeListView detailView = new GameLikeListView(this, friendId);
		setContentView(detailView);
	}

	@Override
	public void onOpenComment(String friendId) {
		isChange = true;
		GameConfigs.close = false;
		GameCommentListView detailView = new GameCommentListView(this, friendId);
		setContentView(detailView);
	}

	@Override
	public void onOpenFav(String friendId) {
		isChange = true;
		GameConfigs.close = false;
		GameFavListView detailView = new GameFavListView(this, friendId);
		setContentView(detailView);
	}

	@Override
	public void onOpenPhoto(String userId) {
		isChange = true;
		GameConfigs.close = false;
		GameUserPhotoView detailView = new GameUserPhotoView(this, userId);
		setContentView(detailView);
	}

	@Override
	public void onOpen() {

	}

	@Override
	public void onOpenSend() {
		isChange = true;
		GameConfigs.close = false;
		GamePostSendView view = new GamePostSendView(this);
		view.setOnOpenShowlListener(this);
		setContentView(view);
	}

	@Override
	public void onOpenShow() {
		// Returning from the send view rebuilds the show view, which also clears isChange and
		// schedules the close task again.
		initView();
	}
}
