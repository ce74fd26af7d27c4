/*
 * Shows the signed-in player's profile page. It inflates a layout, reads the stored user, then
 * runs a chain of POST requests: user info first, then the message count, then the player's games.
 * Each step fills in the name, counts, avatar, unread badge and a one-row games grid. When there
 * is no stored user, or the server answers INVALID, it logs in as a visitor through
 * mUserInfoHandler, and a LOGIN_SUCCESS message reruns initData. Tapping the avatar opens an image
 * picker on GameMainFragment's activity; the result comes back through onActivityResult and starts
 * a multipart upload whose outcome also arrives on mUserInfoHandler.
 */
package com.game.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.adapter.GameAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameMsgCount;
import com.game.bean.GamePostResult;
import com.game.bean.GameUser;
import com.game.bean.Games;
import com.game.frame.GameMainFragment;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameHttpMultipartRequest;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;
import com.game.utils.GameImageUtil;
import com.game.utils.GamePhotoUtils;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses lint for the inner non-static Handler and for constructors that take an Activity
 * rather than a plain Context.
 */
@SuppressLint({ "HandlerLeak", "ViewConstructor" })
public class GameMimeView extends LinearLayout implements View.OnClickListener,
		onActivityResultListener {
	// Error panel; clicking it shows the loading panel and reruns initData.
	LinearLayout mLayoutError;
	private GameAdapter mAdapter;
	private LinearLayout mLayoutPhoto, mLayoutFav, mLayoutComment, mLayoutLike;
	// Full-page loading panel; showProgress always shows either it or the scroll view, never both.
	LinearLayout mLayoutProgress;
	ScrollView mScrollView;
	// The four count views show their numbers wrapped in parentheses, for example "(12)".
	TextView mTvPhotoCount, mTvFavCount, mTvCommentCount, mTvLikeCount,
			mTvMineName, mTvMsgCount;
	// All open listeners are null until a setter is called; onClick checks for null, so a tap with
	// no listener does nothing.
	private onOpenPhotoListener mListener;
	private onOpenFavListener mListenerFav;
	private onOpenCommentListener mListenerComment;
	private onOpenLikeListener mListenerLike;
	private onOpenMsgListener mListenerMsg;
	ImageView mIvHead;
	// Shared bitmap cache, checked before starting an avatar download.
	private GameImageBitmapCache ibc;
	private Bitmap mUserBitmap;
	// Re-read from GameUserManager in several methods, so it usually mirrors the stored user;
	// handlerMimeQueryUserInfo merges server fields into it and saves it back.
	GameUser mUser;
	GridView mGridView;
	// Shown while the avatar uploads and closed by dismissDialog on both success and failure.
	ProgressDialog mDialog;
	// The picker is given imageUri, built from this path. sendPost uploads the file at this same
	// path, and handlerUploadResult decodes it again to show the new head.
	private static final String IMAGE_PATH = "/sdcard/game_sdk/head_temp.png";
	private static final String IMAGE_LOCATION = "file://" + IMAGE_PATH;
	Uri imageUri;
	private static final String TAG = "MimeInfoView";
	// Loading indicator for the games section, toggled opposite mLayoutGames by showGameProgress.
	LinearLayout mLayoutProgreeGame;
	LinearLayout mLayoutGames;
	// Request code passed to chooseImage; onActivityResult only reacts to this code.
	private static final int CHOOSE_PICTURE = 3;
	private View view;
	// Notified only after a successful avatar upload.
	onRefreshHeadListener mListenerHead;

	public void setOnRefreshHeadListener(onRefreshHeadListener l) {
		this.mListenerHead = l;
	}

	public void setOnOpenMsgListener(onOpenMsgListener l) {
		this.mListenerMsg = l;
	}

	public void setOnOpenLikeListener(onOpenLikeListener l) {
		this.mListenerLike = l;
	}

	public void setOnOpenFavListener(onOpenFavListener l) {
		this.mListenerFav = l;
	}

	public void setOnOpenCommentListener(onOpenCommentListener l) {
		this.mListenerComment = l;
	}

	public void setOnOpenPhotoListener(onOpenPhotoListener l) {
		this.mListener = l;
	}

	// Needs an Activity because results are posted to the UI with runOnUiThread and the picker
	// needs an activity.
	public GameMimeView(Activity context) {
		super(context);
		initView(context);
	}

	public GameMimeView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	Activity mContext;

	// The layout must be inflated and added before any findViewById, because those lookups search
	// this view's children. initData runs last so that every view field is set before a network
	// callback can touch it.
	private void initView(Activity context) {
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout",
						"game_layout_me"), null);
		// -1 is MATCH_PARENT, so the inflated page fills this view in both directions.
		this.addView(view, -1, -1);

		ibc = GameImageBitmapCache.getInstance();
		// Registers this view so that picker results reach onActivityResult.
		GameMainFragment.INSTANCE.setOnActivityResultListener(GameMimeView.this);

		imageUri = Uri.parse(IMAGE_LOCATION);
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("上传中，请稍后");
		mLayoutGames = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_layout_game"));
		mIvHead = (ImageView) findViewById(GameMResource.getIdByName(mContext,
				"id", "game_me_icon_game"));
		mIvHead.setOnClickListener(this);
		mLayoutProgress = (LinearLayout) findViewById(GameMResource
				.getIdByName(mContext, "id", "game_me_layout_progress"));
		mLayoutProgreeGame = (LinearLayout) findViewById(GameMResource
				.getIdByName(mContext, "id", "game_me_layout_load_game"));
		mScrollView = (ScrollView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_layout_scroll"));
		mLayoutPhoto = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_layout_photo"));
		mLayoutFav = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_layout_fav"));
		mLayoutComment = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_layout_comment"));
		mLayoutLike = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_layout_like"));
		mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_layout_error"));
		mLayoutError.setOnClickListener(this);
		mLayoutPhoto.setOnClickListener(this);
		mLayoutFav.setOnClickListener(this);
		mLayoutComment.setOnClickListener(this);
		mLayoutLike.setOnClickListener(this);
		mTvMsgCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_tv_num"));
		findViewById(
				GameMResource.getIdByName(mContext, "id",
						"game_me_tv_game_update")).setOnClickListener(this);
		findViewById(
				GameMResource.getIdByName(mContext, "id", "game_me_layout_msg"))
				.setOnClickListener(this);
		mTvPhotoCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_tv_photo_count"));
		mTvFavCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_tv_fav_count"));
		mTvCommentCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_tv_comment_count"));
		mTvLikeCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_tv_like_count"));
		mTvMineName = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_me_tv_name"));
		initData();
	}

	// Takes one of three paths: with a user and a network it requests the info; with a user and no
	// network it only prompts for settings; with no user it logs in as a visitor.
	final void initData() {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				requestMimeUserInfo();
			}
		} else {
			// After a visitor login succeeds, mUserInfoHandler calls initData again, which now
			// finds a stored user.
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);

		}
	}

	// The default head is set first, so it stays visible while a download runs or when the avatar
	// URL is empty. A cached bitmap is shown at once; otherwise GameImageLoader fetches it with
	// the REFRESH_HEAD flag.
	final void handlerHead() {
		mIvHead.setImageResource(GameMResource.getIdByName(mContext,
				"drawable", "game_default_head"));
		String uri = mUser.getAvatar();
		if (!TextUtils.isEmpty(uri)) {
			mUserBitmap = ibc.getBitmap(uri);
			if (mUserBitmap == null)
				new GameImageLoader(mIvHead, mContext,
						GameConfigs.REFRESH_HEAD).execute(uri);
			else
				mIvHead.setImageBitmap(mUserBitmap);
		}
	}

	// Sends gid and sid with caching off. A 200 with a body is parsed; a 200 with an empty body
	// changes nothing; any other status shows the error panel. An empty sid only logs, and no
	// request is sent.
	private void requestMimeUserInfo() {
		String userSid = mUser.getSid();
		if (!TextUtils.isEmpty(userSid)) {
			GameAuxiliaryUtils.log("MimeInfoView：requestMimeUserInfo");
			NetHttpHandler httpHandler = new NetHttpHandler(mContext);
			httpHandler.addPostParamete("gid", GameConfigs.gameId);
			httpHandler.addPostParamete("sid", userSid);
			httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
			httpHandler
					.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
						@Override
						public void onResponse(int responseCode,
								String response, byte[] responseByteValue) {
							switch (responseCode) {
							case 200:
								if (responseByteValue != null
										&& responseByteValue.length != 0) {
									handlerMimeQueryUserInfo(responseByteValue);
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
			httpHandler.setRequest("http://game-api.example:8091/account/userinfo",
					HttpHandler.HttpRequestType.POST);
			httpHandler.execute();
		} else {
			GameAuxiliaryUtils.log("MimeInfoView：sid is null");
		}
	}

	// Parses on the callback's thread and moves only the view updates onto the UI thread. SUCCESS
	// fills the page; INVALID starts a visitor login; any other result shows the error panel.
	final void handlerMimeQueryUserInfo(byte[] responseByteValue) {
		final GameUser user = new Gson().fromJson(new String(
				responseByteValue), GameUser.class);
		if (user.getResult().equals("SUCCESS")) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (user != null) {
						mTvMineName.setText(user.getNickname());
						mTvPhotoCount.setText("(" + user.getPhotoCount() + ")");
						mTvFavCount.setText("(" + user.getFavoriteCount() + ")");
						mTvCommentCount.setText("("
								+ user.getCommentCount() + ")");
						mTvLikeCount.setText("(" + user.getLikeCount() + ")");
						// Only these fields are copied, so the stored sid is kept for the requests
						// that follow.
						mUser.setUid(user.getUid());
						mUser.setNickname(user.getNickname());
						mUser.setAvatar(user.getAvatar());
						mUser.setFavoriteCount(user.getFavoriteCount());
						mUser.setPhotoCount(user.getPhotoCount());
						mUser.setLikeCount(user.getLikeCount());
						mUser.setCommentCount(user.getCommentCount());
						handlerHead();
						// Saved before requestMsgCount, which re-reads the user from
						// GameUserManager and so sees these merged values.
						GameUserManager.saveUserInfo(mContext, mUser);
						requestMsgCount();
					}
				}
			});
		} else if (user.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}
	}

	/**
	 * 请求个人资料中的游戏
	 */
	final void requestMimeGames() {
		// Takes the sid from the stored user, not from the field, so the latest saved session is
		// used.
		mUser = GameUserManager.getUserinfo(mContext);
		String userSid = mUser.getSid();
		if (!TextUtils.isEmpty(userSid)) {
			NetHttpHandler httpHandler = new NetHttpHandler(mContext);
			httpHandler.addPostParamete("gid", GameConfigs.gameId);
			httpHandler.addPostParamete("sid", userSid);
			httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
			httpHandler
					.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
						@Override
						public void onResponse(int responseCode,
								String response, byte[] responseByteValue) {
							// Every status ends the page spinner except a 200 with an empty body.
							// Only a 200 with a body fills the grid.
							switch (responseCode) {
							case 200:
								if (responseByteValue != null
										&& responseByteValue.length != 0) {
									handlerMimeGameResult(responseByteValue);
									showProgress(false);
								}
								break;
							case 503:
								showProgress(false);
								break;
							default:
								showProgress(false);
								break;
							}
						}
					});
			httpHandler.setRequest("http://game-api.example:8091/account/games",
					HttpHandler.HttpRequestType.POST);
			httpHandler.execute();
		} else {
			GameAuxiliaryUtils.log("MimeInfoView：sid is null");
		}
	}

	// Continues the chain: requestMimeGames follows in every branch except a 200 with an empty
	// body.
	final void requestMsgCount() {
		mUser = GameUserManager.getUserinfo(mContext);
		String userSid = mUser.getSid();
		if (!TextUtils.isEmpty(userSid)) {
			NetHttpHandler httpHandler = new NetHttpHandler(mContext);
			httpHandler.addPostParamete("gid", GameConfigs.gameId);
			httpHandler.addPostParamete("sid", userSid);
			httpHandler.setCache(HttpHandler.CacheType.NOCACHE);
			httpHandler
					.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
						@Override
						public void onResponse(int responseCode,
								String response, byte[] responseByteValue) {
							switch (responseCode) {
							case 200:
								if (responseByteValue != null
										&& responseByteValue.length != 0) {
									handlerMsgCountResult(responseByteValue);
									showProgress(false);
									// The games are requested only after the count is handled, so
									// the two sections load one after the other.
									requestMimeGames();
								}
								break;
							case 503:
								showProgress(false);
								requestMimeGames();
								break;
							default:
								showProgress(false);
								requestMimeGames();
								break;
							}
						}
					});
			httpHandler.setRequest("http://game-api.example:8091/post/msgCount",
					HttpHandler.HttpRequestType.POST);
			httpHandler.execute();
		} else {
			GameAuxiliaryUtils.log("MimeInfoView：sid is null");
		}
	}

	// A count above zero shows the number on the badge, for example 3 shows "3". Zero or a
	// negative count hides the badge. INVALID starts a visitor login.
	final void handlerMsgCountResult(byte[] responseByteValue) {
		final GameMsgCount count = new Gson().fromJson(new String(
				responseByteValue), GameMsgCount.class);
		if (count.getResult().equals("SUCCESS")) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameAuxiliaryUtils.log("MimeInfoView：" + count);
					int number = count.getCount();
					if (number > 0) {
						mTvMsgCount.setText(String.valueOf(number));
						mTvMsgCount.setVisibility(View.VISIBLE);
					} else {
						mTvMsgCount.setVisibility(View.GONE);
					}
				}
			});
		} else if (count.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);
		} else {
			mTvMsgCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理个人中心游戏 返回的响应结果
	 * 
	 * @param responseByteValue
	 */
	final void handlerMimeGameResult(byte[] responseByteValue) {
		final Games games = new Gson().fromJson(
				new String(responseByteValue), Games.class);
		// Logs the raw JSON body.
		GameAuxiliaryUtils.log("MimeInfoView：" + new String(responseByteValue));
		if (games.getResult().equals("SUCCESS")) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The cell size is 85 dp converted to pixels; on a screen with density 2.0
					// that is 170 px. It is used for both cell width and height.
					int itemWidth = 85;
					// 图片宽度
					itemWidth = GameAuxiliaryUtils.dip2px(mContext, itemWidth);
					// The grid is looked up here, the first time it is needed.
					mGridView = (GridView) findViewById(GameMResource
							.getIdByName(mContext, "id", "game_me_gridView"));
					handlerImages(itemWidth, itemWidth, games);
				}
			});
		} else if (games.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
					GameConfigs.LOGIN_VISITOR, null);
		} else {
			GameAuxiliaryUtils.toast(mContext, "数据获取失败");
			showGameError();
		}
	}

	/**
	 * 填充数据
	 * 
	 * @param width
	 * @param height
	 * @param games
	 */
	final void handlerImages(int width, int height, Games games) {

		// A null or empty list collapses the whole games section and leaves the grid as it was.
		ArrayList<Games.Game> datas = games.getGames();
		if (datas == null || datas.size() == 0) {
			showGameError();
			return;
		}

		LinearLayout.LayoutParams params = (LayoutParams) mGridView
				.getLayoutParams();
		params.height = LayoutParams.FILL_PARENT;
		// Lays every game out in a single row: the grid is as wide as the count times the cell
		// size, for example 4 games × 170 px = 680 px.
		int allWidth = datas.size() * (height);
		params.width = allWidth;
		mGridView.setLayoutParams(params);
		// One column per game keeps every item on the same row.
		mGridView.setNumColumns(datas.size());

		mGridView.setColumnWidth(height);
		// NO_STRETCH keeps each column at exactly the cell width, so the columns add up to
		// params.width.
		mGridView.setStretchMode(GridView.NO_STRETCH);

		mAdapter = new GameAdapter(mContext, datas);
		mGridView.setAdapter(mAdapter);

		// Returns the page to its top after the grid changes size.
		mScrollView.smoothScrollTo(0, 0);
		// Shows the games section and hides its loader.
		showGameProgress(false);
	}

	// Hides both the content and the spinner so that only the retry panel remains.
	final void showError() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mScrollView.setVisibility(View.GONE);
				mLayoutProgress.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
			}
		});
	}

	// Despite the parameter name, true means loading (spinner shown, content hidden) and false
	// shows the content. The error panel is hidden in both cases.
	final void showProgress(final boolean isError) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isError) {
					mScrollView.setVisibility(View.VISIBLE);
					mLayoutProgress.setVisibility(View.GONE);
					mLayoutError.setVisibility(View.GONE);
				} else {
					mScrollView.setVisibility(View.GONE);
					mLayoutProgress.setVisibility(View.VISIBLE);
					mLayoutError.setVisibility(View.GONE);
				}
			}
		});
	}

	// Same meaning as in showProgress. INVISIBLE keeps the hidden part's space, so the section
	// does not jump while it reloads.
	private void showGameProgress(final boolean isError) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isError) {
					mLayoutGames.setVisibility(View.VISIBLE);
					mLayoutProgreeGame.setVisibility(View.INVISIBLE);
				} else {
					mLayoutGames.setVisibility(View.INVISIBLE);
					mLayoutProgreeGame.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// GONE on both parts collapses the games section entirely, which is used when there are no
	// games or the games request failed.
	private void showGameError() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLayoutGames.setVisibility(View.GONE);
				mLayoutProgreeGame.setVisibility(View.GONE);
			}
		});
	}

	// Receives results from visitor login and from the avatar upload. A no-argument Handler binds
	// to the looper of the thread that creates this view.
	private Handler mUserInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GameConfigs.UPLOAD_FILE_SUCCESS: {
				String result = (String) msg.obj;
				handlerUploadResult(result);
				break;
			}
			case GameConfigs.UPLOAD_FILE_FAIL: {
				dismissDialog();
				GameAuxiliaryUtils.toast(mContext, "上传头像失败，请重试");
				break;
			}
			// A successful login reruns the whole load from the start.
			case GameConfigs.LOGIN_SUCCESS:
				initData();
				break;
			case GameConfigs.LOGIN_FAIL: {
				showError();
				break;
			}
			}
		}

	};

	// Does nothing if the dialog was never shown or is already closed.
	final void dismissDialog() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	// Always closes the dialog. On SUCCESS the head is redrawn from the local picked file, not
	// from any URL in the reply: scaled to 130×130 px with corners rounded at radius 20, then
	// mListenerHead is told to refresh.
	final void handlerUploadResult(String result) {
		GamePostResult postResult = new Gson().fromJson(result,
				GamePostResult.class);
		GameAuxiliaryUtils.log("MimeInfoView：" + result);
		dismissDialog();
		if (postResult.getResult().equals("SUCCESS")) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameAuxiliaryUtils.toast(mContext, "上传头像成功");
					Bitmap bitmap = GamePhotoUtils.decodeUriAsBitmap(mContext,
							imageUri);
					mIvHead.setImageBitmap(GameImageUtil.getRoundCornerBitmap(
							GameImageUtil.zoomBitmap(bitmap, 130, 130), 20));
					if (mListenerHead != null) {
						mListenerHead.onRefresh();
					}
				}
			});
		} else {
			GameAuxiliaryUtils.toast(mContext, "上传头像失败，请重试");
		}
	}

	// View ids are resolved by resource name on each click and compared one by one; the first
	// match wins.
	@Override
	public void onClick(View v) {
		if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_me_layout_error")) {// 重新加载
			// Retry shows the loading panel first so that the error panel disappears before
			// initData runs.
			showProgress(true);
			initData();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_me_layout_photo")) {
			if (mListener != null) {
				mListener.onOpenPhoto("");
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_me_layout_fav")) {
			if (mListenerFav != null) {
				mListenerFav.onOpenFav("");
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_me_layout_comment")) {// 我的回复
			if (mListenerComment != null) {
				mListenerComment.onOpenComment("");
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_me_layout_like")) {// 我喜欢的
			if (mListenerLike != null) {
				mListenerLike.onOpenLike("");
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_me_tv_game_update")) {// 刷新游戏
			// Reloads only the games section, with its own loader, and leaves the rest of the page
			// alone.
			showGameProgress(true);
			requestMimeGames();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_me_layout_msg")) {// 系统消息
			if (mListenerMsg != null) {
				mListenerMsg.onOpenMsg();
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id",
				"game_me_icon_game")) {// 更换头像
			// Asks for a 480×480 image written to imageUri; the answer arrives through the
			// listener registered in initView.
			GamePhotoUtils.chooseImage(GameMainFragment.INSTANCE.getActivity(),
					imageUri, 480, 480, CHOOSE_PICTURE);
		}
	}

	// Only RESULT_OK with CHOOSE_PICTURE starts an upload; cancelled picks and other request codes
	// are ignored.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case CHOOSE_PICTURE:
				if (imageUri != null) {
					sendPost();
				}
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * 上传头像
	 */
	private void sendPost() {
		// Re-reads the stored user to get a current sid; with no user, no dialog is shown and
		// nothing is uploaded. The upload result comes back to mUserInfoHandler as
		// UPLOAD_FILE_SUCCESS with a JSON string, or as UPLOAD_FILE_FAIL.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			mDialog.show();
			String sid = mUser.getSid();
			List<String[]> normalParams = new ArrayList<String[]>();
			normalParams.add(new String[] { "sid", sid });
			List<String[]> imageParams = new ArrayList<String[]>();
			imageParams.add(new String[] { "i", IMAGE_PATH });
			GameHttpMultipartRequest.uploadFile("http://game-api.example:8091/account/update_avatar",
					normalParams, IMAGE_PATH, mUserInfoHandler);

		}
	}
}
