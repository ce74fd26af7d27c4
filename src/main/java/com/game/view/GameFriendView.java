/*
 * Loads a signed-in user's friends and a second set of recommended people with one POST request,
 * and shows each set as a single row of fixed-width grid cells. The constructor inflates the
 * layout and wires the clicks. It then loads data only for a logged-in, non-visitor account;
 * otherwise it shows the error panel with a login prompt. initData reads the cached user, checks
 * the network and sends the request. With no cached user it starts a visitor login, and mHandler
 * receives the result and either reruns initData or shows the error. Every visibility change is
 * posted with runOnUiThread. Tapping a grid cell passes that entry's id to the choose listener.
 */
package com.game.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.GameMimePage;
import com.game.adapter.GameFriendAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameFriends;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameFriendView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "FriendView";
	/**
	 * Kept as an Activity rather than a plain Context because runOnUiThread is called on it from
	 * the network callback path.
	 */
	Activity mContext;
	private View view;
	private GridView mGridView, mGridViewFind;
	private GameFriendAdapter mAdapter, mAdapterFind;
	private GameUser mUser;
	/**
	 * showProgress and showError switch these panels together, so only one of the loading, error
	 * or content states is visible at a time.
	 */
	LinearLayout mLayoutProgress, mLayoutError, mLayoutFriend, mLayoutFriendFind;
	ScrollView mScrollView;
	private onShowFriendsListener mListenerShow;
	onChooseFriendListener mListener;

	public void setOnChooseFriendListener(onChooseFriendListener l) {
		mListener = l;
	}

	public void setOnShowFriendsListener(onShowFriendsListener l) {
		mListenerShow = l;
	}

	public GameFriendView(Activity context) {
		super(context);
		initView(context);
	}

	public GameFriendView(Activity context, AttributeSet attribute) {
		super(context, attribute);
		initView(context);
	}

	private void initView(Activity con) {
		mContext = con;
		// Resource ids are looked up by name at runtime. The layout is inflated with a null
		// parent, so its root layout params are dropped, and match-parent sizing is given
		// explicitly in addView instead.
		view = LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout",
						"game_layout_friend"), null);
		this.addView(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		mScrollView = (ScrollView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_layout_scroll"));
		mGridView = (GridView) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_friend_gridView"));
		mGridViewFind = (GridView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_gridView_find"));
		mLayoutFriend = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_layout_friend"));
		mLayoutFriendFind = (LinearLayout) findViewById(GameMResource
				.getIdByName(mContext, "id", "game_friend_layout_find_friend"));
		mLayoutProgress = (LinearLayout) findViewById(GameMResource
				.getIdByName(mContext, "id", "game_friend_layout_progress"));
		mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_layout_error"));
		findViewById(
				GameMResource.getIdByName(mContext, "id", "game_friend_tv_more"))
				.setOnClickListener(this);
		findViewById(
				GameMResource.getIdByName(mContext, "id",
						"game_friend_tv_refresh")).setOnClickListener(this);
		// The error panel itself is the retry target; onClick decides whether a retry is allowed.
		mLayoutError.setOnClickListener(this);

		// Visitors and logged-out users never send the request; they get the error panel with the
		// fixed login prompt text (has_login false).
		boolean hasLogin = GameUserManager.hasLogin(mContext);
		boolean isVisitor = GameUserManager.isVisitorLogin(mContext);
		if (hasLogin && !isVisitor) {
			initData();
		} else {
			showError(false);
		}

	}

	/**
	 * Without network it only opens the network settings and leaves the panels as they are.
	 * Without a cached user, mHandler receives the login result, and LOGIN_SUCCESS calls this
	 * method again.
	 */
	final void initData() {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			if (GameAuxiliaryUtils.checkNetState(mContext)) {
				requestFriends();
			} else {
				GameAuxiliaryUtils.showNetSetting(mContext);
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mHandler, "", "",
					GameConfigs.LOGIN_VISITOR,
					GameMimePage.INSTANCE.mLis);
		}
	}

	/**
	 * 请求好友列表
	 * */
	private void requestFriends() {

		// An empty sid is only logged, so whatever panel is showing stays unchanged.
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			NetHttpHandler nativeHandler = new NetHttpHandler(mContext);
			nativeHandler.addPostParamete("sid", sid);
			nativeHandler.addPostParamete("gid", GameConfigs.gameId);
			// Always asks for the first page of 10 entries; this view has no paging.
			nativeHandler.addPostParamete("pageNum", "1");
			nativeHandler.addPostParamete("pageSize", "10");
			// Caching is disabled so that the refresh button always reaches the server.
			nativeHandler.setCache(HttpHandler.CacheType.NOCACHE);
			nativeHandler
					.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

						public void onResponse(int status, String header,
								byte[] buffer) {
							// A 200 response with an empty body changes nothing. Every non-200
							// status shows the error with has_login true, so the login prompt text
							// is not set.
							switch (status) {
							case 200:
								if (buffer != null && buffer.length != 0) {
									handlerFriendData(buffer);
								}
								break;
							case 503:
								showError(true);
								break;
							default:
								showError(true);
								break;
							}

						}
					});
			nativeHandler.setRequest("http://www.gamehub.example:8091/account/followers",
					HttpHandler.HttpRequestType.POST);
			nativeHandler.execute();
		} else {
			GameAuxiliaryUtils.log(TAG + "：sid is null");
		}
	}

	/**
	 * Scales by screen density and adds 0.5 to round to the nearest pixel: 85dp at density 1.5
	 * gives 127.5 + 0.5 = 128px, and at 2.0 gives 170.5, truncated to 170px.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	final void handlerFriendData(byte[] buffer) {
		Gson gson = new Gson();
		// The body is decoded with the platform default charset before Gson maps it onto
		// GameFriends.
		final GameFriends friends = gson.fromJson(new String(buffer),
				GameFriends.class);
		// SUCCESS fills the grids. INVALID reruns the visitor login, whose LOGIN_SUCCESS restarts
		// initData. Any other result shows the error panel.
		if (friends.getResult().equals("SUCCESS")) {
			GameAuxiliaryUtils.log(TAG + "：" + friends.toString());
			mContext.runOnUiThread(new Runnable() {

				public void run() {
					final ArrayList<GameFriends.Data> data = friends.getData();
					// The content panels are revealed first. An empty friend list then hides only
					// the friend section, and the recommendation grid is still filled.
					showProgress(false);
					if (data != null && data.size() != 0) {
						// 85dp is passed as both arguments; only space drives the layout.
						handlerFriendImages(friends, dip2px(85), dip2px(85));
					} else {
						mLayoutFriend.setVisibility(GONE);
					}
					handlerFriendFindImages(friends, dip2px(85), dip2px(85));
				}
			});
		} else if (friends.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mHandler, "", "",
					GameConfigs.LOGIN_VISITOR,
					GameMimePage.INSTANCE.mLis);
		} else {
			showError(true);
		}

	}

	/**
	 * 好友头像展示
	 * */
	final void handlerFriendImages(final GameFriends friends,
			final int image_size, final int space) {
		// Each entry gets one column of width space, the grid is made exactly count × space wide,
		// and stretching is off, so all entries sit in one row. For example, 4 friends at 170px
		// give 4 columns and a width of 680px.
		final ArrayList<GameFriends.Data> data = friends.getData();
		if (data != null && data.size() != 0) {
			// 动态修改gridview 布局
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView
					.getLayoutParams();
			layoutParams.height = LayoutParams.MATCH_PARENT;
			layoutParams.width = data.size() * space;
			mGridView.setLayoutParams(layoutParams);
			mGridView.setNumColumns(data.size());
			mGridView.setColumnWidth(space);
			mGridView.setStretchMode(GridView.NO_STRETCH);
			// 给gridview设置数据
			mAdapter = new GameFriendAdapter(mContext, data);
			mGridView.setAdapter(mAdapter);
			// The listener captures this data list, so position indexes straight into it. Each
			// successful load replaces both the adapter and the listener.
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (mListener != null) {
						mListener.onChoose(data.get(position).getId());
					}
				}
			});
		}
	}

	/**
	 * 可能认识好友展示
	 * */
	final void handlerFriendFindImages(final GameFriends friends,
			final int image_size, final int space) {
		// Uses the same single-row sizing as the friend grid, applied to the recommend list from
		// the same response.
		final ArrayList<GameFriends.Data> recommend = friends.getRecommend();
		if (recommend != null && recommend.size() != 0) {
			// 动态修改gridview 布局
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridViewFind
					.getLayoutParams();
			layoutParams.width = recommend.size() * space;
			layoutParams.height = LayoutParams.MATCH_PARENT;
			mGridViewFind.setLayoutParams(layoutParams);
			mGridViewFind.setNumColumns(recommend.size());
			mGridViewFind.setColumnWidth(space);
			mGridViewFind.setStretchMode(GridView.NO_STRETCH);
			// 给gridview设置数据
			mAdapterFind = new GameFriendAdapter(mContext, recommend);
			mGridViewFind.setAdapter(mAdapterFind);
			mGridViewFind.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (mListener != null) {
						mListener.onChoose(recommend.get(position).getId());
					}
				}
			});

		}
	}

	/**
	 * 显示错误View
	 * */
	final void showError(final boolean has_login) {
		// With has_login false, the error label is set to a fixed prompt; with true, the label
		// keeps its current text. The content and progress panels are hidden in both cases.
		mContext.runOnUiThread(new Runnable() {

			public void run() {
				if (!has_login) {
					TextView tvErrow = (TextView) findViewById(GameMResource
							.getIdByName(mContext, "id",
									"game_friend_layout_error_text"));
					tvErrow.setText("\u8bf7\u767b\u5f55\u540e\u91cd\u8bd5");
				}
				mScrollView.setVisibility(GONE);
				mLayoutFriend.setVisibility(GONE);
				mLayoutFriendFind.setVisibility(GONE);
				mLayoutProgress.setVisibility(GONE);
				mLayoutError.setVisibility(VISIBLE);
			}
		});
	}

	final void showProgress(final boolean show) {
		mContext.runOnUiThread(new Runnable() {

			public void run() {
				mLayoutFriendFind.setVisibility(GONE);
				if (!show) {
					mScrollView.setVisibility(VISIBLE);
					mLayoutFriend.setVisibility(VISIBLE);
					mLayoutFriendFind.setVisibility(VISIBLE);
					mLayoutProgress.setVisibility(GONE);
					mLayoutError.setVisibility(GONE);
				} else {
					mScrollView.setVisibility(GONE);
					mLayoutFriend.setVisibility(GONE);
					mLayoutFriendFind.setVisibility(GONE);
					mLayoutProgress.setVisibility(VISIBLE);
					mLayoutError.setVisibility(GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click because no generated R constants are used.
		if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_friend_tv_more")) {
			if (mListenerShow != null) {
				mListenerShow.onShow();
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_friend_tv_refresh")) {
			// Refresh shows the loading panel and reloads regardless of login state. The error
			// panel retries only for a logged-in non-visitor, so tapping it while logged out does
			// nothing.
			showProgress(true);
			initData();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_friend_layout_error")) {
			boolean hasLogin = GameUserManager.hasLogin(mContext);
			boolean isVisitor = GameUserManager.isVisitorLogin(mContext);
			if (hasLogin && !isVisitor) {
				showProgress(true);
				initData();
			}
		}

	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that built the view. Message codes other than the two login results are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GameConfigs.LOGIN_SUCCESS:
				initData();
				break;
			case GameConfigs.LOGIN_FAIL:
				showError(true);
				break;
			}
		}
	};
}
