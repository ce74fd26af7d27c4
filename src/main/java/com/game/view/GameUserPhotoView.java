/*
 * Shows a grid of a user's photos fetched from a server, switching between a photo panel, a
 * progress panel and an error panel. Construction inflates the layout, makes the more button and
 * the error panel click targets, then calls initData. initData either requests the first page or
 * starts a visitor login whose handler result calls initData again. The POST response is parsed
 * with Gson in handlerPhotos: a SUCCESS result fills the count label and grid on the UI thread,
 * INVALID restarts login, and other results or HTTP errors show the error panel.
 */
package com.game.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.adapter.GamePhotoAdapter;
import com.game.base.GameMResource;
import com.game.bean.GamePhotoResult;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameUserPhotoView extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "UserPhotoView";

	Activity mContext;
	GridView mGvPhoto;
	private Button mBtnMore;
	/**
	 * Uid whose photos are requested; when null or empty the uid parameter is left out and the
	 * label uses the all-photos wording.
	 */
	private String mUid;
	private GameUser mUser;

	private View view;

	private TextView mTvPhotoCount;

	LinearLayout mLayoutMore;

	LinearLayout mLayoutPhoto;
	LinearLayout mLayoutProgress;
	LinearLayout mLayoutError;

	public GameUserPhotoView(Activity context, String mUId) {
		super(context);
		this.mUid = mUId;
		initView(context);
	}

	/**
	 * Leaves mUid null, so requests carry no uid.
	 */
	public GameUserPhotoView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Every panel must be found before initData runs, because a failed login or response can call
	 * showError, which changes all three.
	 */
	private void initView(Activity context) {
		this.mContext = context;
		view = LayoutInflater
				.from(mContext)
				.inflate(
						GameMResource.getIdByName(context, "layout",
								"game_layout_photo"), null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLayoutMore = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_photo_layout_more"));

		mTvPhotoCount = (TextView) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_photo_tv_photo_count"));
		mGvPhoto = (GridView) findViewById(GameMResource.getIdByName(mContext, "id",
				"game_photo_gv_photo"));
		mBtnMore = (Button) findViewById(GameMResource.getIdByName(mContext, "id",
				"game_rank_foot_btn_more"));
		mBtnMore.setOnClickListener(this);

		mLayoutPhoto = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_photo_layout_photo"));
		mLayoutProgress = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_photo_layout_progress"));
		mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_photo_layout_error"));
		mLayoutError.setOnClickListener(this);

		initData();
	}

	/**
	 * Posted through runOnUiThread so network callbacks can call it; true shows only the progress
	 * panel, false only the photo panel.
	 */
	final void showProgress(final boolean show) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!show) {
					mLayoutPhoto.setVisibility(View.VISIBLE);
					mLayoutProgress.setVisibility(View.GONE);
					mLayoutError.setVisibility(View.GONE);
				} else {
					mLayoutPhoto.setVisibility(View.GONE);
					mLayoutProgress.setVisibility(View.VISIBLE);
					mLayoutError.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Receives the outcome of GameAuxiliaryUtils.login; success runs initData again to read the
	 * user, and failure shows the error panel.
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
			default:
				break;
			}
		}
	};

	final void initData() {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			// With no network only the settings prompt appears; the panels stay as they are and no
			// request is sent.
			if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				requestPhotos();
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR,
					null);
		}
	}

	private void requestPhotos() {
		String mSid = mUser.getSid();
		// Without a session id nothing is requested and only a log line is written.
		if (!TextUtils.isEmpty(mSid)) {
			GameAuxiliaryUtils.log("UserPhotoView：requestUserInfo");
			NetHttpHandler httpHandler = new NetHttpHandler(mContext);
			httpHandler.addPostParamete("sid", mSid);
			if (!TextUtils.isEmpty(mUid)) {
				httpHandler.addPostParamete("uid", mUid);
			}
			// Always asks for the first page of nine, the same nine that handlerPhotos compares
			// the total against.
			httpHandler.addPostParamete("pageNum", "1");
			httpHandler.addPostParamete("pageSize", "9");
			httpHandler.addPostParamete("gid", GameConfigs.gameId);
			httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
			httpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

				@Override
				public void onResponse(int code, String resulr, byte[] datas) {
					switch (code) {
					case 200:
						// An empty 200 body changes no panel.
						if (datas == null || datas.length == 0) {
						} else {
							showProgress(false);
							handlerPhotos(datas);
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

			httpHandler.setRequest("http://www.photo-service.example:8091/post/photoList",
					HttpHandler.HttpRequestType.POST);
			httpHandler.execute();
		} else {
			GameAuxiliaryUtils.log("UserPhotoView：sid is null");
		}
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, truncated to 15.
	 */
	public int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	final void handlerPhotos(byte[] datas) {
		Gson _Gson = new Gson();

		final GamePhotoResult result = _Gson.fromJson(new String(datas),
				GamePhotoResult.class);

		// The body must be JSON whose result field is set; only SUCCESS fills the grid, and
		// INVALID leads to a fresh visitor login.
		if (result.getResult().equals("SUCCESS")) {

			GameAuxiliaryUtils.log("UserPhotoView：" + new String(datas));

			mContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					int total = result.getTotal();

					handlerTitle(total);
					// The more row appears only when the total exceeds the nine fetched items, for
					// example a total of 12; nothing here hides it again.
					if (total > 9) {
						mLayoutMore.setVisibility(View.VISIBLE);
					}
					ArrayList<GamePhotoResult.Data> list = result.getData();
					// A null or empty list keeps whatever adapter the grid already has.
					if (list != null && list.size() != 0) {
						GamePhotoAdapter mAdapter = new GamePhotoAdapter(
								mContext, list);
						mGvPhoto.setAdapter(mAdapter);
					}
					showProgress(false);
				}
			});
		} else if (result.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR,
					null);
		} else {
			showError();
		}
	}

	final void handlerTitle(int count) {
		// When mUid equals the signed-in user's own uid, the label text is left unchanged.
		if (!TextUtils.isEmpty(mUid)) {
			if (!mUid.equals(GameUserManager.getUserinfo(mContext).getUid())) {
				mTvPhotoCount.setText("他的照片：" + count + "条");
			}
		} else {
			mTvPhotoCount.setText("全部照片：" + count + "条");
		}
	}

	final void showError() {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mLayoutPhoto.setVisibility(View.GONE);
				mLayoutProgress.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both ids are looked up by name on each click, the same way initView found the views.
		if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_photo_layout_error")) {
			// Retrying shows the progress panel before the new request starts.
			showProgress(true);
			initData();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_rank_foot_btn_more")) {
			// The more button only shows a toast for load_more; no further page is fetched.
			GameAuxiliaryUtils.toast(mContext, "load_more");
		}
	}
}
