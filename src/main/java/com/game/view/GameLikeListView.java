/*
 * Shows a paged list of posts liked by the current user, or by the user given as uid, with a
 * header holding the total count and a footer button that loads the next page. The constructor
 * inflates the view, attaches the header and footer, and calls initData at once. Each successful
 * page is appended to mLikes, the same list the adapter holds, so new rows appear after
 * notifyDataSetChanged. The more button increments mPage and reloads. The error panel retries the
 * same page. A missing or invalid session goes through the visitor login, and mUserInfoHandler
 * receives its result.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.adapter.GameShowAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameLikes;
import com.game.bean.GamePosts;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameLikeListView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "FavListView";
	Activity mContext;
	private View view;
	ListView mlvLikes;
	private GameUser mUser;
	private TextView mTvFavCount;
	Button mBtnMore;
	LinearLayout mLayoutProgress;
	LinearLayout mLayoutError;
	LinearLayout mLayoutProfressLoadMore;
	/**
	 * One-based page number sent as pageNum. Only the more button increments it, so a retry from
	 * the error panel repeats the current page.
	 */
	private int mPage = 1;
	GameShowAdapter mAdapter;
	/**
	 * Accumulates every loaded page and is shared with the adapter, so each page is added here
	 * rather than given to a new adapter.
	 */
	ArrayList<GamePosts.Data> mLikes = new ArrayList<GamePosts.Data>();
	/**
	 * Null when the view is built from XML. When empty, the request omits uid and the header uses
	 * the first-person text.
	 */
	private String mUid;

	public GameLikeListView(Activity context, AttributeSet attribute) {
		super(context, attribute);
		initView(context);
	}

	public GameLikeListView(Activity context, String uid) {
		super(context);
		mUid = uid;
		initView(context);
	}

	private void initView(Activity con) {
		mContext = con;
		view = LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout",
						"game_layout_friend_list"), null);
		this.addView(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		mlvLikes = (ListView) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_friend_list_lv_friends"));
		// The footer is inflated on its own, so its children must be found through ft; they are
		// not yet in this view's tree.
		LinearLayout ft = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(
						GameMResource.getIdByName(mContext, "layout",
								"game_layout_rank_foot"), null);
		mLayoutProfressLoadMore = (LinearLayout) ft.findViewById(GameMResource
				.getIdByName(mContext, "id",
						"game_rank_foot_layout_load_more_progress"));
		mBtnMore = (Button) ft.findViewById(GameMResource.getIdByName(mContext,
				"id", "game_rank_foot_btn_more"));
		mBtnMore.setOnClickListener(this);
		// The header and footer are added here, before handlerFavList first calls setAdapter,
		// because older ListView versions reject addHeaderView after an adapter is set.
		mlvLikes.addFooterView(ft);
		// The header layout's root is expected to be the TextView itself.
		mTvFavCount = (TextView) LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout",
						"game_layout_show_head"), null);
		mlvLikes.addHeaderView(mTvFavCount);
		mLayoutProgress = (LinearLayout) findViewById(GameMResource
				.getIdByName(mContext, "id",
						"game_friend_list_layout_progress"));
		mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_list_layout_error"));
		mLayoutError.setOnClickListener(this);
		mlvLikes.setOnItemClickListener(this);
		initData();
	}

	final void initData() {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			if (GameAuxiliaryUtils.checkNetState(mContext)) {
				requestFavList();
			} else {
				GameAuxiliaryUtils.showNetSetting(mContext);
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_rank_foot_btn_more")) {
			// Swaps the button for the small footer spinner and moves to the next page (1 → 2 on
			// the first tap); showProgress(false) brings the button back once a response arrives.
			mBtnMore.setVisibility(GONE);
			mLayoutProfressLoadMore.setVisibility(VISIBLE);
			mPage++;
			initData();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_friend_list_layout_error")) {
			showProgress(true);
			initData();
		}
	}

	/**
	 * 请求收藏列表
	 * */
	private void requestFavList() {

		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			GameAuxiliaryUtils.log(TAG + "：" + "requestFavList");
			NetHttpHandler nativeHandler = new NetHttpHandler(mContext);
			nativeHandler.addPostParamete("gid", GameConfigs.gameId);
			nativeHandler.addPostParamete("sid", sid);
			// uid is sent only when viewing another user's likes.
			if (!TextUtils.isEmpty(mUid)) {
				nativeHandler.addPostParamete("uid", mUid);
			}
			nativeHandler.addPostParamete("pageNum", mPage + "");
			nativeHandler.addPostParamete("pageSize", "10");
			nativeHandler.setCache(HttpHandler.CacheType.NOCACHE);
			nativeHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

				public void onResponse(int status, String header, byte[] buffer) {
					switch (status) {
					case 200:
						if (buffer != null && buffer.length != 0) {
							// On a 200 response with a non-empty body, the loading state is
							// cleared before the body is parsed.
							showProgress(false);
							handlerFavList(buffer);
						}
						break;
					case 503:
						showError();
						break;
					default:
						showError();
						break;
					}

				}
			});
			nativeHandler.setRequest("http://www.gamehub.example:8091/post/likeList",
					HttpHandler.HttpRequestType.POST);
			nativeHandler.execute();
		} else {
			GameAuxiliaryUtils.log(TAG + "：sid is null");
		}
	}

	final void handlerFavList(byte[] buffer) {
		Gson gson = new Gson();
		// Decoded with the platform default charset and mapped by Gson onto GameLikes.
		final GameLikes likes = gson.fromJson(new String(buffer),
				GameLikes.class);
		if (likes.getResult().equals("SUCCESS")) {
			GameAuxiliaryUtils.log(TAG + "：" + likes.toString());
			mContext.runOnUiThread(new Runnable() {

				public void run() {
					ArrayList<GamePosts.Data> data = likes.getData();
					// The header total is updated even when the page holds no posts.
					handlerTitle(likes.getTotal());
					// An empty page leaves the list unchanged. The first non-empty page creates
					// and sets the adapter; later pages only notify it.
					if (data != null && data.size() != 0) {
						mLikes.addAll(data);
						if (mAdapter == null) {
							mAdapter = new GameShowAdapter(mContext, mLikes,
									GameConfigs.TYPE_LIKE);
							mlvLikes.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
					showProgress(false);
				}
			});
		} else if (likes.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}
	}

	/**
	 * With no uid, the header shows a fixed prefix, the total, then a fixed suffix. A uid equal to
	 * the current user's leaves the header unchanged. Any other uid uses a different fixed prefix,
	 * so total 12 appears between that prefix and the suffix.
	 */
	final void handlerTitle(int total) {
		if (!TextUtils.isEmpty(mUid)) {
			if (mUid.equals(GameUserManager.getUserinfo(mContext).getUid())) {
				// 当前用户
			} else {
				mTvFavCount.setText("\u4ed6\u8d5e\u8fc7\u7684\u5e16\u5b50\uff1a" + total + "\u6761");
			}
		} else {
			mTvFavCount.setText("\u6211\u8d5e\u8fc7\u7684\u5e16\u5b50\uff1a" + total + "\u6761");
		}
	}

	final void showProgress(final boolean show) {
		mContext.runOnUiThread(new Runnable() {

			public void run() {
				// Clearing the loading state also restores the more button and hides the footer
				// spinner. Showing it hides the whole list, header and footer included.
				if (!show) {
					mlvLikes.setVisibility(VISIBLE);
					mBtnMore.setVisibility(VISIBLE);
					mLayoutProfressLoadMore.setVisibility(GONE);
					mLayoutProgress.setVisibility(GONE);
					mLayoutError.setVisibility(GONE);
				} else {
					mlvLikes.setVisibility(GONE);
					mLayoutProgress.setVisibility(VISIBLE);
					mLayoutError.setVisibility(GONE);
				}
			}
		});
	}

	/**
	 * The list and the loading panel are hidden. The footer button and spinner keep whatever state
	 * they had.
	 */
	final void showError() {
		mContext.runOnUiThread(new Runnable() {

			public void run() {
				mlvLikes.setVisibility(GONE);
				mLayoutProgress.setVisibility(GONE);
				mLayoutError.setVisibility(VISIBLE);
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}

	/**
	 * Handles messages on the constructing thread's looper. LOGIN_SUCCESS reloads the current
	 * page, LOGIN_FAIL shows the error panel, and other codes are ignored.
	 */
	private Handler mUserInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GameConfigs.LOGIN_SUCCESS:
				initData();
				break;
			case GameConfigs.LOGIN_FAIL:
				showError();
				break;
			}
		}
	};
}
