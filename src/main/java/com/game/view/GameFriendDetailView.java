/*
 * Shows another user's profile inside a LinearLayout: it inflates a layout, binds its widgets,
 * loads the user's counts and follow state, and after that succeeds loads the user's game list,
 * each by a POST carrying the session id, game id and target uid. Construction drives the flow:
 * initView binds the views and calls initData, which requests user info when a stored user and
 * network are present, or starts a login whose handler reruns initData. Response callbacks post
 * widget changes through runOnUiThread and switch between content, progress and error panels.
 * Clicks follow or unfollow, send a private message through a dialog, retry after an error,
 * refresh the games, or hand the uid to the photo, favorite, comment and like listeners.
 */
package com.game.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.adapter.GameAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameFollowResult;
import com.game.bean.GameUser;
import com.game.bean.Games;
import com.game.bean.Games.Game;
import com.game.net.HttpHandler.CacheType;
import com.game.net.HttpHandler.HttpHandlerListener;
import com.game.net.HttpHandler.HttpRequestType;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameDialogUtil;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class GameFriendDetailView extends LinearLayout implements OnClickListener {

	/**
	 * The hosting Activity, used both for runOnUiThread and for every resource lookup by name.
	 */
	Activity mContext;
	
	/**
	 * Target user's id, sent with each request and passed to the open listeners; it stays null
	 * when the XML constructor is used.
	 */
	private String uid;
	private static final String TAG = "FriendDetailView";
	GameUser mUser;
	GridView mGridView;
	GameAdapter mAdapter;
	/**
	 * Current follow state as last reported by the server; a nonzero relation means followed, and
	 * onClick passes it to handlerFollow to choose follow or unfollow.
	 */
	boolean isFollowed = false;
	TextView mTvPhotoCount, mTvFavCount, mTvCommentCount, mTvLikeCount, mTvFriendName;
	Button mBtnFollow;
	private LinearLayout mLayoutPhoto, mLayoutFav, mLayoutComment, mLayoutLike;
	private onOpenLikeListener mListenerLike;
	private onOpenFavListener mListenerFav;
	private onOpenCommentListener mListenerComment;
	private onOpenPhotoListener mListener;
	private Button mBtnMsg;
	private View view;
	/**
	 * mDialog covers sending a private message; mFollowDialog covers a follow or unfollow request,
	 * with its message set per action in handlerFollow.
	 */
	ProgressDialog mDialog, mFollowDialog;
	/**
	 * The scroll content, progress and error panels are switched by showProgress and showError;
	 * mLayoutGames stays hidden until at least one game arrives.
	 */
	LinearLayout mLayoutProgress, mLayoutGames, mLayoutError;
	ScrollView mScrollView;
	ProgressBar mPbLoadGame;
	
	/**
	 * Leaves uid null, so every request guarded by the uid check only logs and sends nothing.
	 */
	public GameFriendDetailView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GameFriendDetailView(Activity context, String uid) {
		super(context);
		// uid must be set before initView, because initView ends by starting the first request.
		this.uid = uid;
		initView(context);
	}
		
	public void setOnOpenLikeListener(onOpenLikeListener listener) {
		mListenerLike = listener;
	}
	public void setOnOpenFavListener(onOpenFavListener listener) {
		mListenerFav = listener;
	}
	public void setOnOpenCommentListener(onOpenCommentListener listener) {
		mListenerComment = listener;
	}
	public void setOnOpenPhotoListener(onOpenPhotoListener listener) {
		mListener = listener;
	}

	private void initView(Activity context) {
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(
				mContext, "layout", "game_layout_friend_detail"), null);
		
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("发送中...");
		
		// The inflated view is attached before the lookups below, since findViewById here searches
		// this layout's own children.
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		mFollowDialog = new ProgressDialog(mContext);
		
		
		mPbLoadGame = (ProgressBar) findViewById(GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_pb_load_game"));
		mLayoutGames = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_layout_game"));
		mLayoutProgress = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_layout_progress"));
		mScrollView = (ScrollView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_layout_scroll"));
		mLayoutPhoto = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_layout_photo"));
		mLayoutFav = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_layout_fav"));
		mLayoutComment = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_layout_comment"));
		mLayoutLike = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_layout_like"));
		mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_layout_error"));
		mLayoutError.setOnClickListener(this);
		mLayoutPhoto.setOnClickListener(this);
		mLayoutFav.setOnClickListener(this);
		mLayoutComment.setOnClickListener(this);
		mLayoutLike.setOnClickListener(this);
		findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_tv_game_update")).setOnClickListener(this);
		mTvPhotoCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_tv_photo_count"));
		mTvFavCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_tv_fav_count"));
		mTvCommentCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_tv_comment_count"));
		mTvLikeCount = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_tv_like_count"));
		mTvFriendName = (TextView) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_tv_name"));
		mBtnFollow = (Button) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_btn_follow"));
		mBtnFollow.setOnClickListener(this);
		mBtnMsg = (Button) findViewById(GameMResource.getIdByName(
				mContext, "id", "game_friend_detail_btn_send"));
		mBtnMsg.setOnClickListener(this);
		// Visitor logins get the follow and message buttons hidden with INVISIBLE, so they keep
		// their space in the layout while their click listeners stay attached.
		if (GameUserManager.isVisitorLogin(mContext)) {
			mBtnFollow.setVisibility(View.INVISIBLE);
			mBtnMsg.setVisibility(View.INVISIBLE);
		}
		// Runs last, so every widget the response callbacks touch is already bound.
		initData();
	}

	/**
	 * Three outcomes: a stored user with network requests user info, a stored user without network
	 * opens network settings, and no stored user starts a login.
	 */
	final void initData() {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			if (GameAuxiliaryUtils.checkNetState(mContext)) {
				requestUserInfo();
			} else {
				GameAuxiliaryUtils.showNetSetting(mContext);
			}
		} else {
			// The login reports back through mUserInfoHandler: LOGIN_SUCCESS reruns initData and
			// LOGIN_FAIL shows the error panel.
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", 0x0401, null);
		}
	}

	private void requestUserInfo() {
		
		String sid = mUser.getSid();
		// Both the session id and the target uid must be non-empty; otherwise only a log line is
		// written and no panel changes.
		if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(uid)) {
			
			GameAuxiliaryUtils.log(TAG + "：requestUserInfo");
			
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("sid", sid);
			handler.addPostParamete("gid", GameConfigs.gameId);
			handler.addPostParamete("uid", uid);
			handler.setCache(CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandlerListener() {
				
				@Override
				public void onResponse(int code, String status, byte[] results) {
					// A 200 with a non-empty body shows the content panel and parses the body; a
					// 200 with an empty body changes nothing; every other code, 503 included,
					// shows the error panel.
					switch (code) {
					case HttpURLConnection.HTTP_OK:
						if (results != null && results.length != 0) {
							showProgress(false);
							handlerQueryUserInfo(results);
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
			handler.setRequest("http://www.gameplatform.example:8091/account/userinfo", HttpRequestType.POST);
			handler.execute();
		} else {
			GameAuxiliaryUtils.log(TAG + "：sid is null");
		}
	}
	
	/**
	 * Parses the body as a GameUser: "SUCCESS" fills the profile, "INVALID" starts a new login
	 * through mUserInfoHandler, and any other result shows the error panel.
	 */
	final void handlerQueryUserInfo(byte[] results) {
		final GameUser user = new Gson().fromJson(new String(results), GameUser.class);
		if (user.getResult().equals("SUCCESS")) {
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (user != null) {
						mTvFriendName.setText(user.getNickname());
						// Counts are shown in parentheses, so a photo count of 12 displays as
						// "(12)".
						mTvPhotoCount.setText("(" + user.getPhotoCount() + ")");
						mTvFavCount.setText("(" + user.getFavoriteCount() + ")");
						mTvCommentCount.setText("(" + user.getCommentCount() + ")");
						mTvLikeCount.setText("(" + user.getLikeCount() + ")");
						// Relation 0 gives the follow label on a green background; any other
						// value, for example 1, gives the unfollow label on a blue background.
						isFollowed = user.getRelation() == 0 ? false : true;
						mBtnFollow.setText(isFollowed ? "取消关注" : "关注");
						mBtnFollow.setBackgroundResource(isFollowed ? GameMResource.getIdByName(mContext, "drawable", 
								"game_btn_blue") : GameMResource.getIdByName(mContext, "drawable",
										"game_btn_green"));
						// Games are requested only after user info succeeds, so the game list
						// never loads without the profile.
						requestUserGames();
					}
				}
			});
		} else if (user.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", 0x0401, null);
		} else {
			showError();
		}
	}
	
	// Login callback: 0 = login succeeded, 1 = login failed
	private Handler mUserInfoHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the two login result codes from GameConfigs are acted on; other message codes
			// are ignored.
			switch (msg.what) {
			case GameConfigs.LOGIN_SUCCESS:
				initData();
				break;

			case GameConfigs.LOGIN_FAIL:
				showError();
				break;
			default:
				break;
			}
		}
	};
		
	/**
	 * Called after a successful profile load and again from the game update text; it uses the same
	 * sid and uid guard as requestUserInfo.
	 */
	final void requestUserGames() {
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(uid)) {
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("gid", GameConfigs.gameId);
			handler.addPostParamete("sid", sid);
			handler.addPostParamete("uid", uid);
			handler.setCache(CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandlerListener() {
				
				@Override
				public void onResponse(int code, String status, byte[] results) {
					// The content panel is shown for every response code except a 200 with an
					// empty body, which leaves the screen as it was.
					switch (code) {
					case HttpURLConnection.HTTP_OK:
						if (results != null && results.length != 0) {
							handlerUserGameResult(results);
							showProgress(false);
						}
						break;
						
					case HttpURLConnection.HTTP_UNAVAILABLE:
						showProgress(false);
						break;
						
					default:
						showProgress(false);
						break;
					}
				}
			});
			handler.setRequest("http://www.gameplatform.example:8091/account/games", HttpRequestType.POST);
			handler.execute();
		} else {
			GameAuxiliaryUtils.log(TAG + "：sid is null");
		}
	}

	/**
	 * Parses the body as Games: "SUCCESS" fills the grid on the UI thread, "INVALID" starts a new
	 * login, and any other result shows a toast; the game load spinner is hidden afterwards in all
	 * three branches.
	 */
	final void handlerUserGameResult(byte[] results) {
		
		final Games games = new Gson().fromJson(new String(results), Games.class);
		if (games.getResult().equals("SUCCESS")) {
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Cells are square, with 85dp converted to pixels used for both the height and
					// width arguments.
					int sideLength = GameAuxiliaryUtils.dip2px(mContext, 85);
					mGridView = (GridView) findViewById(GameMResource.getIdByName(
							mContext, "id", "game_friend_detail_gridView"));
					handlerImages(sideLength, sideLength, games);
				}
			});
		} else if (games.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", 0x0401, null);
		} else {
			GameAuxiliaryUtils.toast(mContext, "数据获取失败");
		}
		
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mPbLoadGame.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Lays all games in one horizontal row, with one column per game and the grid width equal to
	 * the count times the cell width; for example, 3 games with 170px cells give a 510px grid of 3
	 * columns. A null or empty list leaves the grid untouched and the games section hidden.
	 */
	final void handlerImages(int height, int width, Games games) {
		final ArrayList<Game> gameList = games.getGames();
		if (gameList != null && gameList.size() != 0) {
			// LayoutParams here resolves to LinearLayout.LayoutParams, inherited because this
			// class extends LinearLayout.
			LinearLayout.LayoutParams params = (LayoutParams) mGridView.getLayoutParams();
			params.height = LayoutParams.MATCH_PARENT;
			params.width = gameList.size() * width;
			mGridView.setLayoutParams(params);
			// NO_STRETCH together with the explicit width keeps each column at exactly the cell
			// width.
			mGridView.setNumColumns(gameList.size()); // 定义列数
			mGridView.setColumnWidth(width); // 定义单元格宽度
			mGridView.setStretchMode(GridView.NO_STRETCH);
			mAdapter = new GameAdapter(mContext, gameList);
			mGridView.setAdapter(mAdapter);
			mLayoutGames.setVisibility(View.VISIBLE);
			mGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// gameList is the same list handed to the adapter, so position indexes the
					// tapped game; an empty download link shows a short toast instead of
					// downloading.
					String url = gameList.get(position).getDownload();
					if (!TextUtils.isEmpty(url)) {
						GameAuxiliaryUtils.download(mContext, url);
					} else {
						Toast.makeText(mContext, "暂无下载", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * true shows only the progress panel and false shows only the content; the error panel is
	 * hidden in both cases.
	 */
	final void showProgress(final boolean isShow) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isShow) {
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
	
	/**
	 * Shows only the error panel, whose click handler in onClick retries the profile request.
	 */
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
	
	@Override
	public void onClick(View v) {
		// Ids come from name lookups rather than fixed constants, so each branch resolves its id
		// by name and compares it with the clicked view.
		if (v.getId() == GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_btn_follow")) {
			// Passes the current state, so a click on an already followed user sends an unfollow.
			handlerFollow(isFollowed);
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_layout_error")) {
			// Retries by showing progress and requesting user info again, without rechecking the
			// network or the login.
			showProgress(true);
			requestUserInfo();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_layout_photo")) {
			if (mListener != null) {
				mListener.onOpenPhoto(uid);
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_layout_fav")) {
			if (mListenerFav != null) {
				mListenerFav.onOpenFav(uid);
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_layout_comment")) {
			if (mListenerComment != null) {
				mListenerComment.onOpenComment(uid);
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_layout_like")) {
			if (mListenerLike != null) {
				mListenerLike.onOpenLike(uid);
			}
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_btn_send")) {
			showSendDialog();
		} else if (v.getId() == GameMResource.getIdByName(mContext, "id", 
				"game_friend_detail_tv_game_update")) {
			requestUserGames();
		}
	}
		
	/**
	 * Builds the message dialog from an inflated edit layout; the layout's own send and cancel
	 * buttons close the dialog.
	 */
	private void showSendDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater
				.from(mContext)
				.inflate(
						GameMResource.getIdByName(mContext,
								"layout", "game_layout_edit_dialog"),
						null);
		final AlertDialog dialog = GameDialogUtil.dialogCustom(mContext, "发送私信", layout,
				"", "", "", null);
		dialog.show();
		final EditText text = (EditText) layout.findViewById(GameMResource
				.getIdByName(mContext, "id",
						"game_edit_dialog_et_content"));
		text.setHint("输入私信内容...");

		layout.findViewById(
				GameMResource.getIdByName(mContext, "id",
						"game_edit_dialog_btn_ok_send")).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String content = text.getText().toString();
						// Empty text keeps the dialog open and shows a toast; non-empty text
						// closes it before the send starts.
						if (!TextUtils.isEmpty(content)) {
							dialog.dismiss();
							requestSendMsg(content);
						} else {
							GameAuxiliaryUtils.toast(mContext, "请输入评论内容");
						}
					}
				});
		layout.findViewById(
				GameMResource.getIdByName(mContext, "id",
						"game_edit_dialog_btn_cancel_send")).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * Only the session id is checked here, not uid; mDialog is shown before the request, and
	 * handlerSendMsgResult dismisses it whatever code comes back.
	 */
	final void requestSendMsg(String msg) {
		
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			
			mDialog.show();
			
			GameAuxiliaryUtils.log(TAG + "：requestSendMsg");
			
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("gid", GameConfigs.gameId);
			handler.addPostParamete("sid", sid);
			handler.addPostParamete("uid", uid);
			handler.addPostParamete("text", msg);
			handler.setCache(CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandlerListener() {
				
				@Override
				public void onResponse(int code, String status, byte[] results) {
					switch (code) {
					// On a 200 the result is reported first, then the content panel is shown if
					// the body is non-empty.
					case HttpURLConnection.HTTP_OK:
						handlerSendMsgResult(results);
						if (results != null && results.length != 0) {
							showProgress(false);
						}
						break;

					case HttpURLConnection.HTTP_UNAVAILABLE:
						handlerSendMsgResult(results);
						break;
						
					default:
						handlerSendMsgResult(results);
						break;
					}
				}
			});
			handler.setRequest("http://www.gameplatform.example:8091/post/sendmsg", HttpRequestType.POST);
			handler.execute();
		} else {
			GameAuxiliaryUtils.log(TAG + "：sid is null");
		}
	}
	
	/**
	 * Success is decided by whether the raw body text contains "SUCCESS", with no JSON parsing;
	 * afterwards the send dialog is closed and the game adapter, if one exists, is refreshed.
	 */
	final void handlerSendMsgResult(final byte[] results) {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (new String(results).contains("SUCCESS")) {
					Toast.makeText(mContext, "私信发送成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, "私信发送失败", Toast.LENGTH_LONG).show();
				}
				
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * The parameter shadows the field; when not followed the target is sent as "uid" with the
	 * following message, and when followed it is sent as "destid" with the unfollow message, both
	 * to the same endpoint.
	 */
	private void handlerFollow(boolean isFollowed) {
		
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(uid)) {
			
			GameAuxiliaryUtils.log(TAG + "：handlerFollow");
			
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("gid", GameConfigs.gameId);
			handler.addPostParamete("sid", sid);
			if (!isFollowed)  {
				mFollowDialog.setMessage("关注中，请稍后");
				handler.addPostParamete("uid", uid);
			} else {
				mFollowDialog.setMessage("取消关注中，请稍后");
				handler.addPostParamete("destid", uid);
			}
			// The dialog is shown before execute, and dismissDialog closes it on every code except
			// a 200 with an empty body.
			mFollowDialog.show();
			handler.setCache(CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandlerListener() {
				
				@Override
				public void onResponse(int code, String status, byte[] results) {
					switch (code) {
					case HttpURLConnection.HTTP_OK:
						if (results != null && results.length != 0) {
							handlerFollowResult(results);
							dismissDialog();
						}
						break;
						
					case HttpURLConnection.HTTP_UNAVAILABLE:
						dismissDialog();
						break;
						
					default:
						dismissDialog();
						break;
					}
				}
			});
			handler.setRequest("http://www.gameplatform.example:8091/account/follow", HttpRequestType.POST);
			handler.execute();
		} else {
			GameAuxiliaryUtils.log(TAG + "：sid is null");
		}
	}
	
	/**
	 * Posts to the UI thread and checks isShowing, so repeated calls do nothing once the dialog is
	 * closed.
	 */
	final void dismissDialog() {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mFollowDialog != null && mFollowDialog.isShowing()) {
					mFollowDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * The new state is taken from the response's relation rather than toggled locally: with
	 * "SUCCESS", relation 1 sets a blue unfollow button and relation 0 a green follow button;
	 * "INVALID" starts a new login, and any other result shows a toast.
	 */
	final void handlerFollowResult(final byte[] results) {
		final GameFollowResult result = new Gson().fromJson(new String(results), GameFollowResult.class);
		GameAuxiliaryUtils.log(TAG + "：" + result.toString());
		if (result.getResult().equals("SUCCESS")) {
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (result.getRelation() != 0) {
						GameAuxiliaryUtils.toast(mContext, "关注成功");
						mBtnFollow.setBackgroundResource(GameMResource.getIdByName(mContext, "drawable", "game_btn_blue"));
						mBtnFollow.setText("取消关注");
						isFollowed = true;
					} else {
						GameAuxiliaryUtils.toast(mContext, "取消关注成功");
						mBtnFollow.setBackgroundResource(GameMResource.getIdByName(mContext, "drawable", "game_btn_green"));
						mBtnFollow.setText("关注");
						isFollowed = false;
					}
				}
			});
		} else if (result.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", 0x0401, null);
		} else {
			GameAuxiliaryUtils.toast(mContext, "数据获取失败");
		}
	}

}
