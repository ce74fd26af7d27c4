/*
 * Shows the signed-in user's private-message summaries as a paged list, with a header row giving
 * the total count and a footer "more" button that loads the next page. Loading starts in the
 * constructor through initData, which either requests the current page or first runs a visitor
 * login whose result comes back through mUserInfoHandler and calls initData again. Each server
 * response is parsed in handlerMsgList, and its rows are appended to the shared mMsgs list behind
 * the adapter. showProgress and showError switch between the list, the central spinner and the
 * error layout. Tapping a row passes that message's id to the registered detail listener.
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

import com.game.adapter.GameMsgAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameMsgs;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class GameMsgListView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "GameMsgListView";

	Activity mContext;
	private View view;
	ListView mlvMsgs;
	TextView mTvFavCount;
	LinearLayout mLayoutProfressLoadMore;
	Button mBtnMore;
	LinearLayout mLayoutProgress, mLayoutError;

	private onOpenMsgDetailListener mListenerMsg;

	/**
	 * One-based page number sent as pageNum; the more button increments it and nothing resets it,
	 * so each load fetches the following page and appends it.
	 */
	private int mPage = 1;
	private GameUser mUser;
	GameMsgAdapter mAdapter;

	/**
	 * Holds every row loaded so far across pages; the adapter is built over this same list, so
	 * adding to it and calling notifyDataSetChanged refreshes the view.
	 */
	ArrayList<GameMsgs.Data> mMsgs = new ArrayList<GameMsgs.Data>();

	public GameMsgListView(Activity context) {
		super(context);
		initView(context);
	}

	public GameMsgListView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setOnOpenMsgDetailListener(onOpenMsgDetailListener listener) {
		this.mListenerMsg = listener;
	}

	private void initView(Activity context) {
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout",
						"game_layout_msg_list"), null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mlvMsgs = (ListView) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_msg_list_lv_msgs"));
		// The footer is inflated on its own and attached to the ListView, so its button and
		// spinner are found through mLayoutFoot rather than through this layout.
		LinearLayout mLayoutFoot = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(
						GameMResource.getIdByName(mContext, "layout",
								"game_layout_rank_foot"), null);
		mLayoutProfressLoadMore = (LinearLayout) mLayoutFoot
				.findViewById((GameMResource.getIdByName(mContext, "id",
						"game_rank_foot_layout_load_more_progress")));
		mBtnMore = (Button) mLayoutFoot.findViewById(GameMResource
				.getIdByName(mContext, "id", "game_rank_foot_btn_more"));
		mBtnMore.setOnClickListener(this);
		mlvMsgs.addFooterView(mLayoutFoot);

		// The header occupies list position 0, which is why onItemClick subtracts one to get an
		// index into mMsgs.
		mTvFavCount = (TextView) LayoutInflater
				.from(mContext)
				.inflate(
						GameMResource.getIdByName(mContext, "layout",
								"game_layout_show_head"), null);
		mlvMsgs.addHeaderView(mTvFavCount);

		mLayoutProgress = (LinearLayout) findViewById(GameMResource
				.getIdByName(mContext, "id", "game_msg_list_layout_progress"));
		mLayoutError = (LinearLayout) findViewById(GameMResource
				.getIdByName(mContext, "id", "game_msg_list_layout_error"));

		mLayoutError.setOnClickListener(this);

		mlvMsgs.setOnItemClickListener(this);

		initData();
	}

	/**
	 * With a stored user and a network, the current page is requested; with no network only the
	 * settings prompt appears; with no user a visitor login runs, and its success calls back into
	 * initData, so the same page is then requested.
	 */
	final void initData() {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				requestMsgList();
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);
		}

	}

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

		};
	};

	@Override
	public void onClick(View v) {
		// Ids are looked up by resource name on each click and compared with the clicked view's
		// id.
		if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_rank_foot_btn_more")) {
			mBtnMore.setVisibility(View.GONE);
			mLayoutProfressLoadMore.setVisibility(View.VISIBLE);
			// The increment happens before initData so the request carries the next page, e.g.
			// after the first load of page 1 a click sends pageNum 2.
			mPage++;
			initData();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_msg_list_layout_error")) {
			// The error layout acts as a retry: it shows the central spinner and requests the same
			// page again.
			showProgress(true);
			initData();
		}

	}

	// 请求我的私信摘要
	private void requestMsgList() {
		// An empty sid is only logged; no request is made and the current progress or error state
		// stays on screen.
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			GameAuxiliaryUtils.log(TAG + "：requestMsgList");
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("sid", sid);
			handler.addPostParamete("gid", GameConfigs.gameId);
			handler.addPostParamete("pageNum", mPage + "");
			// Pages are requested ten rows at a time.
			handler.addPostParamete("pageSize", 10 + "");
			handler.setCache(HttpHandler.CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

				@Override
				public void onResponse(int responseCode,
						String responseMessage, byte[] body) {
					// Only an OK response with a non-empty body is processed; 503 and every other
					// code show the error layout.
					switch (responseCode) {
					case HttpURLConnection.HTTP_OK:
						if (body != null && body.length != 0) {
							showProgress(false);
							handlerMsgList(body);
						}
						break;
					case HttpURLConnection.HTTP_UNAVAILABLE:
						showError();
						break;
					default:
						showError();
						break;
					}

				}
			});
			handler.setRequest("http://api.post-service.example:8091/post/pmsglist",
					HttpHandler.HttpRequestType.POST);
			handler.execute();

		} else {
			GameAuxiliaryUtils.log(TAG + "：sid is null");
		}
	}

	/**
	 * Runs on the HTTP callback's thread, so all widget changes are posted with runOnUiThread.
	 * SUCCESS appends rows; INVALID triggers a visitor login that re-requests through initData;
	 * any other result shows the error layout.
	 */
	final void handlerMsgList(byte[] body) {
		final GameMsgs msgs = new Gson().fromJson(new String(body),
				GameMsgs.class);
		if (msgs.getResult().equals("SUCCESS")) {
			GameAuxiliaryUtils.log(TAG + "：" + msgs.toString());
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ArrayList<GameMsgs.Data> temp = msgs.getData();
					// The header shows the server's total, not the number of rows loaded so far.
					mTvFavCount.setText("我的私信摘要：" + msgs.getTotal() + "条");
					if (temp != null) {
						int size = temp.size();
						if (size != 0) {
							// An empty page adds nothing, but the spinner is still hidden below;
							// the adapter is created once, on the first non-empty page.
							mMsgs.addAll(temp);
							if (mAdapter == null) {
								mAdapter = new GameMsgAdapter(mContext, mMsgs);
								mlvMsgs.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					showProgress(false);
				}
			});

		} else if (msgs.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}
	}

	/**
	 * false shows the list and the more button and hides both spinners and the error layout; true
	 * hides the list and shows the central spinner. The footer spinner is only hidden by the false
	 * branch.
	 */
	final void showProgress(final boolean isShow) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShow == false) {
					mlvMsgs.setVisibility(View.VISIBLE);
					mBtnMore.setVisibility(View.VISIBLE);
					mLayoutProfressLoadMore.setVisibility(View.GONE);

					mLayoutProgress.setVisibility(View.GONE);
					mLayoutError.setVisibility(View.GONE);
				} else {
					mlvMsgs.setVisibility(View.GONE);
					mLayoutProgress.setVisibility(View.VISIBLE);
					mLayoutError.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Hides the list and the spinner and shows the error layout, whose click retries the load.
	 */
	final void showError() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mlvMsgs.setVisibility(View.GONE);
				mLayoutProgress.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListenerMsg != null) {
			// position 0 is the header row, the last row is the footer
			int index = position - 1;
			// With 10 rows loaded, position 1 maps to index 0, while the footer at position 11
			// gives index 10 and is ignored.
			if (index >= 0 && index < mMsgs.size()) {
				String msgId = mMsgs.get(index).getId();
				mListenerMsg.onOpenDetailMsg(msgId);
			}
		}

	}
}
