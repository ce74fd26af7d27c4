package com.game.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.game.adapter.GameRankAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameRank;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 排行榜：按积分从高到低列出本游戏的玩家，点击一行查看该玩家
 */
public class GameRankView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "RankView";
	Activity mContext;
	ListView mLvRank;
	LinearLayout mLayoutProgress;
	LinearLayout mLayoutError;
	private GameUser mUser;
	private ArrayList<GameRank.RankData> mRanks = new ArrayList<GameRank.RankData>();
	private onChooseFriendListener mListener;

	public GameRankView(Activity context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout", "game_layout_rank"), null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLvRank = (ListView) findViewById(GameMResource.getIdByName(mContext, "id", "game_rank_lv_rank"));
		mLvRank.setOnItemClickListener(this);
		mLayoutProgress = (LinearLayout) findViewById(GameMResource.getIdByName(mContext, "id",
				"game_rank_layout_progress"));
		mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(mContext, "id",
				"game_rank_layout_error"));
		mLayoutError.setOnClickListener(this);
		initData();
	}

	public void setOnChooseFriendsListener(onChooseFriendListener listener) {
		mListener = listener;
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
			default:
				break;
			}
		}
	};

	final void initData() {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser == null) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		} else if (!GameAuxiliaryUtils.checkNetState(mContext)) {
			GameAuxiliaryUtils.showNetSetting(mContext);
		} else {
			requestRank();
		}
	}

	private void requestRank() {
		String sid = mUser.getSid();
		if (TextUtils.isEmpty(sid)) {
			GameAuxiliaryUtils.log(TAG + "：sid is null");
			return;
		}
		NetHttpHandler handler = new NetHttpHandler(mContext);
		handler.addPostParamete("sid", sid);
		handler.addPostParamete("gid", GameConfigs.gameId);
		handler.addPostParamete("pageNum", "1");
		handler.addPostParamete("pageSize", "50");
		handler.setCache(HttpHandler.CacheType.NOCACHE);
		handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int code, String message, byte[] data) {
				if (code != 200) {
					showError();
				} else if (data != null && data.length != 0) {
					handlerRank(data);
				}
			}
		});
		handler.setRequest(GameConfigs.LIST_RANK_ADDRESS, HttpHandler.HttpRequestType.POST);
		handler.execute();
	}

	final void handlerRank(byte[] data) {
		GameRank rank = new Gson().fromJson(new String(data), GameRank.class);
		if (rank.getResult().equals("SUCCESS")) {
			mRanks = rank.getData() == null ? new ArrayList<GameRank.RankData>() : rank.getData();
			mLvRank.setAdapter(new GameRankAdapter(mContext, mRanks, 0));
			showProgress(false);
		} else if (rank.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}
	}

	final void showProgress(boolean show) {
		mLvRank.setVisibility(show ? View.GONE : View.VISIBLE);
		mLayoutProgress.setVisibility(show ? View.VISIBLE : View.GONE);
		mLayoutError.setVisibility(View.GONE);
	}

	final void showError() {
		mLvRank.setVisibility(View.GONE);
		mLayoutProgress.setVisibility(View.GONE);
		mLayoutError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		showProgress(true);
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			mListener.onChoose(mRanks.get(position).getUid());
		}
	}
}
