/*
 * Binds a list of comments on posts to list rows and lets the viewer like, comment on, repost or
 * favourite the post each comment refers to. getView fills a recycled row from one
 * GameComment.Data item. Its click listeners record the item, an action code and sometimes the row
 * index in shared fields before calling the matching action. Each action checks for a logged-in
 * user, network and session id, then POSTs to the social server; handlerResult parses the reply,
 * shows a toast and bumps like or comment counts on the UI thread. A missing user or an "INVALID"
 * reply starts a login whose success message to mHandler replays the recorded action, so those
 * shared fields must be set before any action method runs.
 */
package com.game.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.base.GameMResource;
import com.game.bean.GameComment;
import com.game.bean.GamePost;
import com.game.bean.GamePostResult;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameDialogUtil;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;
import com.game.utils.GameTimeRender;
import com.game.utils.GameUserManager;
import com.game.view.GameTextURLSpan;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameCommentAdapter extends BaseAdapter {
	/**
	 * Holds the list returned by comment.getData(); handlerResult changes the like and comment
	 * counts of its posts in place, so the rows show the new numbers on the next bind.
	 */
	ArrayList<GameComment.Data> mRes;
	private GameComment mComment;
	private GameImageBitmapCache imageCache;
	Activity mContext;
	/**
	 * mBitmap and mUserBitmap are only scratch holders for cache lookups in handlerImage and
	 * handlerHead; no other method reads them.
	 */
	private Bitmap mBitmap;
	private Bitmap mUserBitmap;
	/**
	 * Action code from the GameConfigs HANDLER_* constants. handlerResult reads it to choose the
	 * success message and count update, and mHandler reads it to choose which action to replay
	 * after login.
	 */
	int mValue = 0;

	/** * 转发第一步是判断用户是否登陆 然后判断网络 成功请求网络 */
	GameComment.Data mTempData;
	/**
	 * Reloaded from GameUserManager at the start of every action, so a login completed in between
	 * is picked up.
	 */
	private GameUser mUser;

	/**
	 * Row whose counts handlerResult increments. Only the like and comment listeners set it,
	 * because forward and fav results do not touch any count.
	 */
	int mPosition;
	private LayoutInflater mInflater;

	private static final String TAG = "ShowAdapter";

	/**
	 * The comment must not be null and must have a non-null data list, because getCount calls
	 * size() on that list directly.
	 */
	public GameCommentAdapter(Activity context, GameComment comment) {
		mRes = comment.getData();
		mComment = comment;
		mInflater = LayoutInflater.from(context);
		imageCache = GameImageBitmapCache.getInstance();
		mContext = context;
	}

	@Override
	public int getCount() {
		return mRes.size();
	}

	@Override
	public Object getItem(int index) {
		return mRes.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Uses the position itself as the id, so ids are not stable if the list is reordered.
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is being recycled: inflate a new one and cache its child
		// views in a ViewHolder. Otherwise reuse the holder stored in the tag, so findViewById is
		// not repeated on every scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			// GameMResource resolves each layout and view id from a type and name string.
			// Inflating with a null parent means the row root's own layout params are not applied.
			convertView = mInflater.inflate(GameMResource.getIdByName(mContext, "layout",
					"game_layout_comment_list_item"), null);
			holder.tv_name = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_name"));
			holder.tv_time = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_time"));
			holder.tv_content = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_content"));
			holder.tv_like = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_like"));
			holder.tv_comment = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_comment"));
			holder.tv_forward = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_forward"));
			holder.tv_fav = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_fav"));
			holder.icon_head = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_icon_head"));
			holder.img_post = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_img_post"));
			holder.layout_post = (LinearLayout) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_layout_post"));
			holder.tv_post_name = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_post_name"));
			holder.tv_post_content = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id",
					"game_comment_adapter_tv_post_content"));
			// Stores the holder so the else branch below can fetch it when this view comes back as
			// convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the listeners below act on this row's item, even after the holder
		// is recycled for another row.
		final GameComment.Data data = mRes.get(position);
		final GamePost post = data.getPost();
		// 昵称
		holder.tv_name.setText(mComment.getNickname());
		// 时间
		holder.tv_time.setText(GameTimeRender.formatDate(data.getUpdated()));
		// 点赞\评论
		holder.tv_like.setText("赞(" + post.getLikeCount() + ")");
		// Counts are read from the commented post; after a successful like with a count of 4,
		// handlerResult sets 5 and this line shows "评论(...)"/"赞(5)" on rebind.
		holder.tv_comment.setText("评论(" + post.getCommentCount() + ")");
		// 评论内容
		handlerText(holder.tv_content, data);

		// 被评论帖子昵称
		holder.tv_post_name.setText(post.getNickname());
		// 被评论帖子内容
		holder.tv_post_content.setText(post.getContent());
		// 点赞
		holder.tv_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listeners are reassigned on every bind because the holder may have been
				// bound to another row before. Each one stores the item, action code and, for like
				// and comment, the position before calling the action, since handlerResult and the
				// login replay read those fields later.
				mTempData = data;
				mValue = GameConfigs.HANDLER_LIKE;
				mPosition = position;
				handlerLike(data);
			}
		});
		// 评论
		holder.tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTempData = data;
				mValue = GameConfigs.HANDLER_COMMENT;
				mPosition = position;
				handlerComment();
			}
		});

		// "转发"
		holder.tv_forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mPosition is left unchanged here; the forward and fav branches of handlerResult
				// never read it.
				mTempData = data;
				mValue = GameConfigs.HANDLER_FORWARD;
				handlerForworad();
			}
		});
		// 收藏
		holder.tv_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTempData = data;
				mValue = GameConfigs.HANDLER_FAV;
				handlerFav(data);
			}
		});
		// 帖子图片
		String imgUrl = post.getImg();
		String postImgUrl = post.getImg();
		if (!TextUtils.isEmpty(postImgUrl)) {
			handlerImage(holder.img_post, postImgUrl);
		} else {
			// 默认头像
			handlerHead(holder.img_post, imgUrl);
		}
		// 用户头像
		String icon = mComment.getAvatar();
		// handlerImage puts the default icon in place first, so a recycled row never keeps the
		// previous row's avatar while the new one loads.
		handlerImage(holder.icon_head, icon);
		return convertView;
	}

	private void handlerText(TextView tv_msg, final GameComment.Data res) {
		tv_msg.setText(Html.fromHtml("回复:" + "<a style=\"color:blue;\"" + " " + "href='lianjie" + "'>" + "@"
				+ htmlText(res.getPost().getNickname()) + "</a>" + ":" + htmlText(res.getComment())));
		// LinkMovementMethod is what routes taps on the clickable span to it; without it, the span
		// would show but not respond.
		tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
		final CharSequence text = tv_msg.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			// sp still holds the original URLSpans; their start and end offsets are reused on the
			// copy, which has identical text.
			Spannable sp = (Spannable) tv_msg.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Removes every span that the copy inherited, including the URLSpan, so only the
			// GameTextURLSpan added below handles clicks on that range.
			style.clearSpans();
			for (URLSpan url : urls) {
				GameTextURLSpan myURLSpan = new GameTextURLSpan(mContext, res);
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv_msg.setText(style);
		}
	}

	/**
	 * Escapes HTML special characters so that a "<" in a nickname or comment shows as text instead
	 * of being parsed as a tag. A null value becomes the literal text "null".
	 */
	private static String htmlText(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	/**
	 * Shared reply handler for all four actions. It decodes the body with the platform default
	 * charset and parses it with Gson, then branches on the result string: "SUCCESS" toasts a
	 * message chosen by mValue, "INVALID" starts a visitor login, and anything else shows a retry
	 * toast.
	 */
	final void handlerResult(byte[] res) {
		Gson gson = new Gson();
		String result = new String(res);
		GamePostResult PostResult = gson.fromJson(result, GamePostResult.class);
		if (PostResult.getResult().equals("SUCCESS")) {
			String msg = "";
			switch (mValue) {
			case GameConfigs.HANDLER_LIKE:
				msg = "赞成功";
				// The list change and notifyDataSetChanged are posted to the UI thread, because
				// adapter data must only change on the thread that draws the list.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reads the count at the moment the runnable runs, not when the reply
						// arrived. For example, a like count of 7 becomes 8.
						int cout = mRes.get(mPosition).getPost().getLikeCount();
						mRes.get(mPosition).getPost().setLikeCount(cout + 1);
						notifyDataSetChanged();
					}
				});
				break;
			case GameConfigs.HANDLER_COMMENT:
				msg = "评论成功";
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int cout = mRes.get(mPosition).getPost().getCommentCount();
						mRes.get(mPosition).getPost().setCommentCount(cout + 1);
						notifyDataSetChanged();
					}
				});
				break;
			case GameConfigs.HANDLER_FORWARD:
				msg = "转发成功";
				break;
			case GameConfigs.HANDLER_FAV:
				msg = "收藏成功";
				break;
			}
			GameAuxiliaryUtils.toast(mContext, msg);
		} else if (PostResult.getResult().equals("INVALID")) {
			// Passes mHandler so that a later LOGIN_SUCCESS replays the action stored in mValue
			// and mTempData.
			GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		} else {
			GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
		}
	}

	/**
	 * Created during adapter construction with the no-argument Handler constructor, so it runs on
	 * the looper of the constructing thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GameConfigs.LOGIN_SUCCESS:
				// Replays the pending action with the stored item. Comment and forward reopen
				// their dialogs, so text typed before the login has to be entered again.
				switch (mValue) {
				case GameConfigs.HANDLER_LIKE:
					handlerLike(mTempData);
					break;
				case GameConfigs.HANDLER_COMMENT:
					handlerComment();
					break;
				case GameConfigs.HANDLER_FORWARD:
					handlerForworad();
					break;
				case GameConfigs.HANDLER_FAV:
					handlerFav(mTempData);
					break;
				}
				break;
			case GameConfigs.LOGIN_FAIL:
				GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
				break;
			}
		}
	};

	/** 点赞 */
	final void handlerLike(GameComment.Data res) {
		// Guard order is shared with handlerFav, requestComment and requestForworad: no user
		// starts login; no network opens network settings; an empty sid is only logged and no
		// request is sent.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			// 检查网络
			if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				/**
				 * 请求post
				 */
				String sid = mUser.getSid();
				if (!TextUtils.isEmpty(sid)) {
					GameAuxiliaryUtils.log(TAG + "：handlerLike");
					NetHttpHandler handler = new NetHttpHandler(mContext);
					// gid identifies the game, sid the session and tid the liked post.
					handler.addPostParamete("gid", GameConfigs.gameId);
					handler.addPostParamete("sid", sid);
					handler.addPostParamete("tid", res.getPost().getTid());
					// NOCACHE so that a repeated like always reaches the server instead of being
					// answered from a stored response.
					handler.setCache(HttpHandler.CacheType.NOCACHE);
					handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

						@Override
						public void onResponse(int statusCode, String reason, byte[] res) {
							GameAuxiliaryUtils.log(TAG + "：" + new String(res));
							switch (statusCode) {
							case 200:
								// An empty 200 body is ignored without a toast. Every other
								// status, 503 included, gives the same retry message.
								if (res != null && res.length != 0) {
									handlerResult(res);
								}
								break;
							case 503:
								GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
								break;
							default:
								GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
								break;
							}
						}
					});
					handler.setRequest("http://social.example:8091/post/like", HttpHandler.HttpRequestType.POST);
					handler.execute();
				} else {
					GameAuxiliaryUtils.log(TAG + "：sid is null");
				}
				/**
				 * 请求post结束
				 */
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}

	/** 收藏 */
	final void handlerFav(GameComment.Data res) {
		// Same flow and parameters as handlerLike; only the endpoint differs, and success shows
		// the favourite message without changing any count.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			// 检查网络
			if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				/**
				 * 请求post
				 */
				String sid = mUser.getSid();
				if (!TextUtils.isEmpty(sid)) {
					GameAuxiliaryUtils.log(TAG + "：handlerFav");
					NetHttpHandler handler = new NetHttpHandler(mContext);
					handler.addPostParamete("gid", GameConfigs.gameId);
					handler.addPostParamete("sid", sid);
					handler.addPostParamete("tid", res.getPost().getTid());
					handler.setCache(HttpHandler.CacheType.NOCACHE);
					handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

						@Override
						public void onResponse(int statusCode, String reason, byte[] res) {
							GameAuxiliaryUtils.log(TAG + "：" + new String(res));
							switch (statusCode) {
							case 200:
								if (res != null && res.length != 0) {
									handlerResult(res);
								}
								break;
							case 503:
								GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
								break;
							default:
								GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
								break;
							}
						}
					});
					handler.setRequest("http://social.example:8091/post/fav", HttpHandler.HttpRequestType.POST);
					handler.execute();
				} else {
					GameAuxiliaryUtils.log(TAG + "：sid is null");
				}
				/**
				 * 请求post结束
				 */
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}

	/** 评论 */
	final void handlerComment() {
		// Opens the shared edit dialog for a new comment. The request is sent only from its OK
		// button, through requestComment.
		final RelativeLayout layout = (RelativeLayout) mInflater.inflate(
				GameMResource.getIdByName(mContext, "layout", "game_layout_edit_dialog"), null);
		final AlertDialog dialog = GameDialogUtil.dialogCustom(mContext, "发评论", layout, "", "", "", null);
		dialog.show();
		// 编辑框
		final EditText et_content = (EditText) layout.findViewById(GameMResource.getIdByName(mContext, "id",
				"game_edit_dialog_et_content"));// 内容
		et_content.setHint("写评论...");
		// 取消按钮
		View ibCancel = layout
				.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_btn_cancel_send"));
		// 确定
		View ibOk = layout.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_btn_ok_send"));
		ibOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString();
				// Empty text keeps the dialog open with a prompt; otherwise the dialog closes and
				// the comment is sent.
				if (!TextUtils.isEmpty(content)) {
					dialog.dismiss();
					requestComment(content);
				} else {
					GameAuxiliaryUtils.toast(mContext, "请输入评论内容");
				}
			}
		});
		ibCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** 转发 */
	final void handlerForworad() {
		// Opens the same edit dialog as handlerComment, but shows a preview of mTempData's post:
		// its image, "@nickname" and content, above the text box.
		final RelativeLayout layout = (RelativeLayout) mInflater.inflate(
				GameMResource.getIdByName(mContext, "layout", "game_layout_edit_dialog"), null);
		final AlertDialog dialog = GameDialogUtil.dialogCustom(mContext, "转发帖子", layout, "", "", "", null);
		dialog.show();
		// 数据
		String imgUrl = mTempData.getPost().getImg();
		String postImgUrl = mTempData.getPost().getImg();
		// 编辑框
		final EditText et_content = (EditText) layout.findViewById(GameMResource.getIdByName(mContext, "id",
				"game_edit_dialog_et_content"));// 内容
		et_content.setHint("说说分享心得...");
		// 转发布局
		LinearLayout layoutForward = (LinearLayout) layout.findViewById(GameMResource.getIdByName(mContext, "id",
				"game_edit_dialog_layout_forward"));
		View line = layout.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_line"));
		// The preview block and divider are made visible here; handlerComment never changes them,
		// so they stay as the layout inflates them.
		layoutForward.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		// 帖子图片
		ImageView img_post = (ImageView) layout.findViewById(GameMResource.getIdByName(mContext, "id",
				"game_edit_dialog_ll_image"));
		if (!TextUtils.isEmpty(postImgUrl)) {
			handlerImage(img_post, postImgUrl);
		} else {
			// 默认头像
			handlerHead(img_post, imgUrl);
		}
		TextView tv_name = (TextView) layout.findViewById(GameMResource.getIdByName(mContext, "id",
				"game_edit_dialog_tv_name"));
		TextView tv_msg = (TextView) layout.findViewById(GameMResource.getIdByName(mContext, "id",
				"game_edit_dialog_tv_forward_content"));
		// 数据
		String postName = mTempData.getPost().getNickname();
		String postContent = mTempData.getPost().getContent();
		tv_name.setText("@" + postName);
		tv_msg.setText(postContent);

		// 取消按钮
		View ibCancel = layout
				.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_btn_cancel_send"));
		// 确定
		View ibOk = layout.findViewById(GameMResource.getIdByName(mContext, "id", "game_edit_dialog_btn_ok_send"));
		ibOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString();
				// Reposting with no text is allowed: it falls back to the default text "转发帖子".
				if (TextUtils.isEmpty(content)) {
					content = "转发帖子";
				}
				// The request is started before the dialog closes; requestForworad reads only its
				// argument and the shared fields, not the dialog.
				requestForworad(content);
				dialog.dismiss();
			}
		});
		ibCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/***** 请求 ******/

	final void requestComment(String content) {
		// Called only after the user entered non-empty text. The post comes from mTempData, and
		// the text is sent as "comment".
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			// 检查网络
			if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				/**
				 * 请求post
				 */
				String sid = mUser.getSid();
				if (!TextUtils.isEmpty(sid)) {
					GameAuxiliaryUtils.log(TAG + "：requestComment");
					NetHttpHandler handler = new NetHttpHandler(mContext);
					handler.addPostParamete("gid", GameConfigs.gameId);
					handler.addPostParamete("sid", sid);
					handler.addPostParamete("tid", mTempData.getPost().getTid());
					handler.addPostParamete("comment", content);
					handler.setCache(HttpHandler.CacheType.NOCACHE);
					handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

						@Override
						public void onResponse(int statusCode, String reason, byte[] res) {
							GameAuxiliaryUtils.log(TAG + "：" + new String(res));
							switch (statusCode) {
							case 200:
								if (res != null && res.length != 0) {
									handlerResult(res);
								}
								break;
							case 503:
								GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
								break;
							default:
								GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
								break;
							}
						}
					});
					handler.setRequest("http://social.example:8091/post/comment", HttpHandler.HttpRequestType.POST);
					handler.execute();
				} else {
					GameAuxiliaryUtils.log(TAG + "：sid is null");
				}
				/**
				 * 请求post结束
				 */
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}

	final void requestForworad(String content) {
		// Same guards as requestComment; the repost text is sent as "status", together with the
		// tid of mTempData's post.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			// 检查网络
			if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				/**
				 * 请求post
				 */
				String sid = mUser.getSid();
				if (!TextUtils.isEmpty(sid)) {
					GameAuxiliaryUtils.log(TAG + "：requestForworad");
					NetHttpHandler handler = new NetHttpHandler(mContext);
					handler.addPostParamete("gid", GameConfigs.gameId);
					handler.addPostParamete("sid", sid);
					handler.addPostParamete("tid", mTempData.getPost().getTid());
					handler.addPostParamete("status", content);
					handler.setCache(HttpHandler.CacheType.NOCACHE);
					handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

						@Override
						public void onResponse(int statusCode, String reason, byte[] res) {
							GameAuxiliaryUtils.log(TAG + "：" + new String(res));
							switch (statusCode) {
							case 200:
								if (res != null && res.length != 0) {
									handlerResult(res);
								}
								break;
							case 503:
								GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
								break;
							default:
								GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
								break;
							}
						}
					});
					handler.setRequest("http://social.example:8091/post/repost", HttpHandler.HttpRequestType.POST);
					handler.execute();
				} else {
					GameAuxiliaryUtils.log(TAG + "：sid is null");
				}
				/**
				 * 请求post结束
				 */
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}

	/**
	 * 显示在对话框
	 * 
	 * @param root
	 */
	private void showImageInDialog(final View root) {
		// Shows root in a centred, lightly dimmed dialog. A tap outside the dialog or on root
		// itself closes it.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		WindowManager.LayoutParams lp = window.getAttributes();
		dialog.onWindowAttributesChanged(lp);
		lp.x = 0;
		lp.y = 0;
		lp.dimAmount = 0.1f;
		// The content view is set after show(), so root replaces the content of the AlertDialog's
		// window.
		dialog.show();
		dialog.getWindow().setContentView(root);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/***** 加载图片 ******/
	private void handlerHead(ImageView imageView, String imgUrl) {

		// Shows the default head drawable first, then uses a cached bitmap for imgUrl when one
		// exists; otherwise it starts a GameImageLoader with the REFRESH_HEAD mode. An empty URL
		// leaves the default in place.
		imageView.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
		if (!TextUtils.isEmpty(imgUrl)) {
			mUserBitmap = imageCache.getBitmap(imgUrl);
			if (mUserBitmap == null) {
				GameImageLoader imageLoader = new GameImageLoader(imageView, mContext, GameConfigs.REFRESH_HEAD);
				imageLoader.execute(imgUrl);
			} else {
				imageView.setImageBitmap(mUserBitmap);
			}
		}
	}

	/***** 加载图片 ******/
	private void handlerImage(ImageView imageView, String imgUrl) {

		// Same flow as handlerHead but with the default icon drawable and the REFRESH_IMAGE loader
		// mode.
		imageView.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_icon_default"));
		if (!TextUtils.isEmpty(imgUrl)) {
			mBitmap = imageCache.getBitmap(imgUrl);
			if (mBitmap == null) {
				GameImageLoader imageLoader = new GameImageLoader(imageView, mContext, GameConfigs.REFRESH_IMAGE);
				imageLoader.execute(imgUrl);
			} else {
				imageView.setImageBitmap(mBitmap);
			}
		}
	}

	/**
	 * Caches one row's child views; getView stores it in the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView tv_name; // 名字
		TextView tv_time; // 时间
		TextView tv_content; // 评论内容
		TextView tv_comment; // 评论
		TextView tv_forward; // 转发
		TextView tv_fav; // 收藏
		TextView tv_like; // 点赞

		ImageView img_post; // 帖子图片
		ImageView icon_head; // 发帖头像

		TextView tv_post_name; // 发帖昵称
		TextView tv_post_content; // 发帖内容

		LinearLayout layout_img;
		LinearLayout layout_post; // 发帖内容的布局

	}
}
