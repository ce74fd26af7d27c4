/*
 * Activity for the user's own area that picks its root view from login state: without a login, or
 * as a visitor, it shows the nickname view; otherwise it shows the profile view, whose links open
 * photo, favourite, comment, like and message screens in place. isChange and isOpenDetailMsg steer
 * Back: a message detail returns to the message list, and any other child screen returns to the
 * root view. A static INSTANCE is kept, and the callbacks onOpen and onRefresh rebuild the root
 * through runOnUiThread.
 */
package com.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.game.frame.GameMainFragment;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.game.view.GameCommentListView;
import com.game.view.GameFavListView;
import com.game.view.GameLikeListView;
import com.game.view.GameMimeView;
import com.game.view.GameMsgDetailListView;
import com.game.view.GameMsgListView;
import com.game.view.GameUpdateNicknameView;
import com.game.view.GameUserPhotoView;
import com.game.view.onOpenCommentListener;
import com.game.view.onOpenFavListener;
import com.game.view.onOpenLikeListener;
import com.game.view.onOpenMsgDetailListener;
import com.game.view.onOpenMsgListener;
import com.game.view.onOpenPageListener;
import com.game.view.onOpenPhotoListener;
import com.game.view.onRefreshViewListener;

public class GameMimePage extends Activity implements onOpenCommentListener,
		onOpenFavListener, onOpenLikeListener, onOpenPageListener,
		onOpenPhotoListener, onOpenMsgListener, onOpenMsgDetailListener,
		onRefreshViewListener {
	public static GameMimePage INSTANCE;
	public onRefreshViewListener mLis;
	private boolean isChange = false;
	private static final String TAG = "MimePage";
	private boolean isOpenDetailMsg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create, so INSTANCE names the most recently created page.
		INSTANCE = this;
		GameMainFragment.INSTANCE.setOnOpenPageListener(this);
		initView();
	}

	final void initView() {
		boolean hasLogin = GameUserManager.hasLogin(this);
		boolean isVisitor = GameUserManager.isVisitorLogin(this);
		System.out.println("hasLogin:" + hasLogin + "-isVisitor:" + isVisitor);
		// Only the not-logged-in branch stores the nickname view's refresh listener in mLis; the
		// visitor branch leaves mLis as it was.
		if (!hasLogin) {
			GameUpdateNicknameView nicknameView = new GameUpdateNicknameView(
					this);
			nicknameView.setOnRefreshViewListener(this);
			mLis = nicknameView.getOnrefreshViewListener();
			setContentView(nicknameView);
		} else if (isVisitor) {
			GameUpdateNicknameView nicknameView = new GameUpdateNicknameView(
					this);
			nicknameView.setOnRefreshViewListener(this);
			setContentView(nicknameView);
		} else {
			GameMimeView view = new GameMimeView(this);
			view.setOnOpenPhotoListener(this);
			view.setOnOpenFavListener(this);
			view.setOnOpenCommentListener(this);
			view.setOnOpenLikeListener(this);
			view.setOnOpenMsgListener(this);
			setContentView(view);
		}

		// Every rebuild marks the root as shown and sets GameConfigs.close again after 200 ms, the
		// flag GameMainPage checks before hiding its menu on Back.
		isChange = false;
		Handler mHandler = new Handler();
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
			// The detail flag is checked first, so Back from a message detail returns to the list
			// rather than the root; super is never called for Back.
			if (isOpenDetailMsg) {
				openMsg();
			} else if (isChange) {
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
		// runOnUiThread lets this be called from any thread, because the view rebuild must run on
		// the UI thread.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initView();
			}
		});
	}

	@Override
	public void onOpenPhoto(String account) {
		isChange = true;
		GameConfigs.close = false;
		GameUserPhotoView photoView = new GameUserPhotoView(this, account);
		setContentView(photoView);
	}

	@Override
	public void onOpenFav(String account) {
		isChange = true;
		GameConfigs.close = false;
		GameFavListView favListView = new GameFavListView(this, account);
		setContentView(favListView);
	}

	@Override
	public void onOpenComment(String account) {
		isChange = true;
		GameConfigs.close = false;
		GameCommentListView commentListView = new GameCommentListView(this, account);
		setContentView(commentListView);
	}

	@Override
	public void onOpenLike(String account) {
		isChange = true;
		GameConfigs.close = false;
		GameLikeListView likeListView = new GameLikeListView(this, account);
		setContentView(likeListView);
	}

	@Override
	public void onOpenMsg() {
		openMsg();
	}

	private void openMsg() {
		isChange = true;
		// Cleared here so the next Back from the list goes to the root view.
		isOpenDetailMsg = false;
		GameConfigs.close = false;
		GameMsgListView msgListView = new GameMsgListView(this);
		msgListView.setOnOpenMsgDetailListener(this);
		setContentView(msgListView);
	}

	@Override
	public void onOpenDetailMsg(String account) {
		// isChange is left as openMsg set it; only the detail flag changes.
		isOpenDetailMsg = true;
		GameConfigs.close = false;
		GameMsgDetailListView msgDetailListView = new GameMsgDetailListView(this, account);
		setContentView(msgDetailListView);
	}

	@Override
	public void onRefresh() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initView();
			}
		});
	}
}
