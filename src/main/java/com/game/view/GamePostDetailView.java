/*
 * Shows one game post with its author header, optional image and reposted original, followed by a
 * paged list that switches between comments, reposts and likes, and lets the user like, favourite,
 * comment on or repost the post. Construction inflates the layout and calls initPostData, which
 * starts a visitor login if no user is stored and otherwise posts to the query endpoint; a SUCCESS
 * result fills the list header and requests page 1 of comments. All three lists share one
 * ListView, and mType, the per-list page counters and the three accumulating ArrayLists decide
 * what the next load appends to. Network callbacks route into the handler*Result parsing methods,
 * which post UI work to the activity's UI thread, and an INVALID result starts a visitor login
 * whose Handler reloads what is missing.
 */
package com.game.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.adapter.GamePostDetailCommentAdapter;
import com.game.adapter.GamePostDetailLikeAdapter;
import com.game.base.GameMResource;
import com.game.bean.GamePostComment;
import com.game.bean.GamePostLike;
import com.game.bean.GamePostResult;
import com.game.bean.GamePosts;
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
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 *	游戏内帖子内容详情及相关的转发，评论，点赞列表显示view
 * 
 */
public class GamePostDetailView extends LinearLayout implements View.OnClickListener,
																AbsListView.OnScrollListener,
																RadioGroup.OnCheckedChangeListener{
	private static final String TAG = "PostDetailView";
	/**
	 * The hosting Activity, used both to resolve resource ids by name and for runOnUiThread from
	 * network callbacks.
	 */
	Activity mContext;
	private View view;
	/**
	 * Sent as "tid" with the post query and the three list queries; the like, fav, comment and
	 * repost actions send mPostData.getTid() instead.
	 */
	private String mTid;//帖子id
	private GameImageBitmapCache ibc;
	/**
	 * Serves both the comment list and the repost list, since both parse into
	 * GamePostComment.Data.
	 */
	GamePostDetailCommentAdapter mCommentsAdapter;
	GamePostDetailLikeAdapter mLikesAdapter;
	//评论&转发：1- 评论；2-点赞；0-转发
	int mType = 1;
	//获取帖子内容实体bean
	GamePosts.Data mPostData;
	/**
	 * Re-read from GameUserManager before each request, so the sid sent is the one from the most
	 * recent login.
	 */
	private GameUser mUser;//游戏用户对象
	/**主评论列表**/
	ListView mlvPost;
	/**
	 * Page counters start at 1, are raised by the "more" button for the current mType, and are
	 * reset to 1 by the showX method of another tab; two "more" clicks on comments send pageNum
	 * "3".
	 */
	private int mPageComment = 1;//评论list当前页面
	private int mPageForward = 1;//转发list当前页面
	private int mPageLike = 1;//点赞list当前页面
	/**
	 * Inflated separately and added as the ListView header, so the post body scrolls with the list
	 * and sits at position 0.
	 */
	private LinearLayout mLayoutPostDetailHead;//帖子和头部的父view
	//评论list 转发list 点赞list 的父布局
	RelativeLayout mLayoutContent;
	//加载进度view 父布局
	LinearLayout mLayoutProgress;
	//加载失败view 父布局
	LinearLayout mLayoutError;
	/**
	 * Footer spinner shown in place of mBtnMore while a further page loads; showProgress(false)
	 * swaps them back.
	 */
	LinearLayout mLayoutProfressLoadMore;
	//底部加载更多按钮
	Button mBtnMore;
	/**
	 * Holds only the most recent cache hit from handlerImage; mUserBitmap does the same for
	 * handlerHead.
	 */
	private Bitmap mBitmap;//帖子图片
	private Bitmap mUserBitmap;//用户头像图片
	//评论list 存储临时容器
	ArrayList<GamePostComment.Data> mComments = new ArrayList<GamePostComment.Data>();
	//转发list 存储临时容器
	ArrayList<GamePostComment.Data> mForwards = new ArrayList<GamePostComment.Data>();
	//点赞list 存储临时容器
	ArrayList<GamePostLike.Data> mLikes = new ArrayList<GamePostLike.Data>();
	boolean isShow = false;
	//listview最上端可见item的位置
	private int firstVisibleItem;
	//主显示 响应监听
	private RadioGroup group;
	//顶部显示 响应监听
	private RadioGroup groupTop;
	//主显示 转发
	private RadioButton rbForward;
	//主显示 评论
	private RadioButton rbComment;
	//主显示 赞
	private RadioButton rbLike;
	//顶部显示 转发
	private RadioButton rbForwardTop;
	//顶部显示 评论
	private RadioButton rbCommentTop;
	//顶部显示 赞
	private RadioButton rbLikeTop;
	//评论列表类型
	private static final int TAG_COMMENT = 1;
	//转发列表类型
	private static final int TAG_FORWARD = 0;
	//点赞列表类型
	private static final int TAG_LIKE = 2;
	//顶部显示的导航条
	private LinearLayout mLayoutTop;
	//区分评论、转发、收藏、点赞操作
	private int mValue = 0;
	/**登录回调：成功后重新加载数据，失败时显示错误界面**/
	private Handler mUserInfoHandler = new Handler(){
		// Receives the result of every GameAuxiliaryUtils.login call made by this view.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GameConfigs.LOGIN_SUCCESS:
				// If the post itself never loaded with SUCCESS, the header is still empty, so the
				// post query is rerun; otherwise only the current list type is reloaded, keeping
				// its page counter.
				if (mPostData == null || !"SUCCESS".equals(mPostData.getResult())) {
					initPostData();
				} else {
					initData(mType);
				}
				break;
			case GameConfigs.LOGIN_FAIL:
				showError();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Constructor used when the view comes from XML; unlike the other constructor it does not
	 * assign mTid before loading starts.
	 */
	public GamePostDetailView(Activity activity, AttributeSet set) {
		super(activity, set);
		initView(activity);
	}
	public GamePostDetailView(Activity activity, String tid) {
		super(activity);
		// Stored before initView because initView immediately starts the request that sends this
		// id.
		this.mTid = tid;
		initView(activity);
	}
	
	/**
	 * Optional; notified with the post author's uid when the header's author area is tapped.
	 */
	private onChooseFriendListener mListener;
	
	public void setOnChooseFriendListener(onChooseFriendListener listener){
		this.mListener = listener;
	}
	
	/**
	 * Builds the view tree, wires every click, scroll and radio listener, and then starts loading
	 * the post.
	 */
	private void initView(Activity activity) {
		this.mContext = activity;
		// Inflated with no parent, so addView supplies fill-parent layout params explicitly.
		view = LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(mContext,"layout", "game_layout_post_detail"), null);
		addView(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ibc = GameImageBitmapCache.getInstance();
		mLayoutPostDetailHead =  (LinearLayout) LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(mContext,"layout", "game_layout_post_detail_head"), null);
		// Footer holding the "more" button and its spinner; its children are looked up on
		// layoutAddMore because it is not yet part of this view's hierarchy.
		LinearLayout layoutAddMore = (LinearLayout) LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(mContext,"layout", "game_layout_rank_foot"), null);
		mLayoutProfressLoadMore = (LinearLayout) layoutAddMore.findViewById(GameMResource.getIdByName(mContext,"id", "game_rank_foot_layout_load_more_progress"));
		mBtnMore = (Button) layoutAddMore.findViewById(GameMResource.getIdByName(mContext,"id", "game_rank_foot_btn_more"));
		mBtnMore.setOnClickListener(this);
		mLayoutTop = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_layout_main_radio_top"));
		mLayoutContent = (RelativeLayout) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_layout_content"));
		mLayoutProgress = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_layout_progress"));
		mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_layout_error"));
		mLayoutError.setOnClickListener(this);
		mlvPost = (ListView) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_lv_post"));
		// Header and footer are added before any adapter is set, which ListView required on older
		// Android versions.
		mlvPost.addHeaderView(mLayoutPostDetailHead);
		mlvPost.addFooterView(layoutAddMore);
		mlvPost.setOnScrollListener(this);
		findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_btn_forward")).setOnClickListener(this);
		findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_btn_commend")).setOnClickListener(this);
		findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_btn_fav")).setOnClickListener(this);
		findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_btn_like")).setOnClickListener(this);
		rbForward = (RadioButton) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_forward_choose"));
		rbComment = (RadioButton) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_comment_choose"));
		rbLike = (RadioButton) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_like_choose"));
		rbForwardTop = (RadioButton) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_forward_choose_top"));
		rbCommentTop = (RadioButton) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_comment_choose_top"));
		rbLikeTop = (RadioButton) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_like_choose_top"));
		group = (RadioGroup) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_main_radio"));
		group.setOnCheckedChangeListener(this);
		groupTop = (RadioGroup) findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_main_radio_top"));
		groupTop.setOnCheckedChangeListener(this);
		// Called last so every view field is assigned before any response can touch it.
		initPostData();
	}

	/**
	 * Fills the header from mPostData; it is called only from handlerPostResult after a SUCCESS
	 * result, so mPostData is non-null here.
	 */
	private void initHeadData() {
		ImageView imgHead = (ImageView) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_icon_head"));
		/* 获取用户头像*/
		String avatar = mPostData.getAvatar();
		handlerHead(imgHead, avatar);
		mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_layout")).setOnClickListener(this);
		TextView tvName = (TextView) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_tv_name"));
		TextView tvTime = (TextView) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_tv_time"));
		TextView tvContent = (TextView) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_tv_content"));
		LinearLayout layoutImage = (LinearLayout) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_layout_img"));
		ImageView imgContent = (ImageView) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_img"));
		tvName.setText(mPostData.getNickname());
		tvTime.setText(GameTimeRender.formatDate(mPostData.getUpdated()));
		tvContent.setText(mPostData.getContent());
		String img = mPostData.getImg();
		/*
		 * 帖子带图片时显示图片区域
		 */
		if (!TextUtils.isEmpty(img)) {
			layoutImage.setVisibility(View.VISIBLE);
			handlerImage(imgContent, img);
		} else {
			layoutImage.setVisibility(View.GONE);
		}
		LinearLayout layoutPost = (LinearLayout) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_layout_post"));
		ImageView imgPost = (ImageView) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_img_post"));
		TextView tvPostTitle = (TextView) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_tv_post_name"));
		TextView tvPostContent = (TextView) mLayoutPostDetailHead.findViewById(GameMResource.getIdByName(mContext,"id", "game_post_detail_head_tv_post_content"));
		// A non-null nested post means this post is a repost; the original is shown as "@nickname"
		// with its text and image, and handlerImage keeps the placeholder when it has no image.
		GamePosts.Data post = mPostData.getPost();
		/**判断该帖子是否为转发帖子，是则显示原帖**/
		if (post != null) {
			layoutPost.setVisibility(View.VISIBLE);
			tvPostTitle.setText("@" + post.getNickname());
			tvPostContent.setText(post.getContent());
			handlerImage(imgPost, post.getImg());
		} else {
			layoutPost.setVisibility(View.GONE);
		}
		/**设置显示帖子的转发、评论、点赞数**/
		int repostCount = mPostData.getRepostCount();
		// Counts are written into both the main and the top radio rows so the two stay identical;
		// handlerResult later raises the like and comment counts locally.
		int commentCount = mPostData.getCommentCount();
		int likeCount = mPostData.getLikeCount();
		rbForward.setText(repostCount + " 转发");
		rbComment.setText(commentCount + " 评论");
		rbLike.setText(likeCount + " 赞");
		rbForwardTop.setText(repostCount + " 转发");
		rbCommentTop.setText(commentCount + " 评论");
		rbLikeTop.setText(likeCount + " 赞");
	}
	
	private void handlerImage(ImageView img, String imgUrl) {
		// The placeholder is set first so the view never keeps an older bitmap while the loader
		// runs; an empty URL leaves only the placeholder.
		img.setImageResource(GameMResource.getIdByName(mContext,"drawable", "game_led_default"));
		if (!TextUtils.isEmpty(imgUrl)) {
			mBitmap = ibc.getBitmap(imgUrl);
			// Cache miss: GameImageLoader fetches the image asynchronously into img, tagged
			// REFRESH_IMAGE, while a hit is shown at once.
			if (mBitmap == null) {
				GameImageLoader imageLoader = new GameImageLoader(img, mContext, GameConfigs.REFRESH_IMAGE);
				imageLoader.execute(imgUrl);
			} else {
				img.setImageBitmap(mBitmap);
			}
		}
	}
	/**初始化帖子内容**/
	private void initPostData() {
		// Same gate as every request method here: no stored user starts a visitor login that
		// retries through mUserInfoHandler, and no network opens the network settings prompt
		// without sending anything.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			boolean checkNetState = GameAuxiliaryUtils.checkNetState(mContext);
			if (!checkNetState) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				requestPost();
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}
	
	/**初始化帖子数据请求**/
	private void requestPost() {
		// An empty sid only logs; no error layout is shown and nothing is requested.
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			GameAuxiliaryUtils.log("PostDetailView：requestPost");
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("sid", sid);
			handler.addPostParamete("tid", mTid);
			handler.addPostParamete("gid", GameConfigs.gameId);//游戏id
			// NOCACHE makes each open fetch fresh post content and counts.
			handler.setCache(HttpHandler.CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
				@Override
				public void onResponse(int status, String headers, byte[] cache) {
					switch (status) {
					case 200:
						// A 200 with an empty body is ignored and leaves the current layout; 503
						// and every other status show the error layout.
						if (cache != null && cache.length != 0) {
							handlerPostResult(cache);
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
			handler.setRequest("http://api.game.example:8091/post/query", HttpHandler.HttpRequestType.POST);
			handler.execute();
		} else {
			GameAuxiliaryUtils.log("PostDetailView：sid is null");
		}
	}
	
	/**
	 * Loads the current page of one list, where type 0 is reposts, 1 comments and 2 likes,
	 * matching the TAG_* constants; any other value shows the progress layout and requests
	 * nothing.
	 */
	final void initData(int type) {
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			boolean checkNetState = GameAuxiliaryUtils.checkNetState(mContext);
			if (!checkNetState) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				showProgress(true);
				// mType changes only after the login and network checks pass, so a failed check
				// keeps the previous list type for the "more" button.
				this.mType = type;
				switch (type) {
				case 0:
					requestForwardList();
					break;
				case 1:
					requestCommentList();
					break;
				case 2:
					requestLikeList();
					break;
				default:
					break;
				}
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}
	/**评论list帖子列表**/
	private void requestCommentList() {
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			GameAuxiliaryUtils.log("PostDetailView：requestMsgList");
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("sid", sid);//用户sid
			handler.addPostParamete("tid", mTid);// 帖子id
			handler.addPostParamete("gid", GameConfigs.gameId);//游戏id
			// The page counter goes out as a string together with a fixed page size of 10.
			handler.addPostParamete("pageNum", mPageComment+"");//当前页
			handler.addPostParamete("pageSize", "10");//页面容量
			handler.setCache(HttpHandler.CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
				@Override
				public void onResponse(int status, String headers, byte[] cache) {
					switch (status) {
					case 200:
						if (cache != null && cache.length != 0) {
							// Progress is hidden before parsing; the parser hides it again on the
							// UI thread after setting the adapter.
							showProgress(false);
							handlerCommentResult(cache);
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
			handler.setRequest("http://api.game.example:8091/post/commentlist", HttpHandler.HttpRequestType.POST);
			handler.execute();
		} else {
			GameAuxiliaryUtils.log("PostDetailView：sid is null");
		}
	}
	
	/**转发list帖子列表**/
	private void requestForwardList() {
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			GameAuxiliaryUtils.log("PostDetailView：requestForwardList");
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("sid", sid);
			handler.addPostParamete("tid", mTid);
			handler.addPostParamete("gid", GameConfigs.gameId);
			handler.addPostParamete("pageNum", mPageForward+"");
			handler.addPostParamete("pageSize", "10");
			handler.setCache(HttpHandler.CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
				@Override
				public void onResponse(int status, String headers, byte[] cache) {
					switch (status) {
					case 200:
						if (cache != null && cache.length != 0) {
							showProgress(false);
							handlerForwardResult(cache);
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
			handler.setRequest("http://api.game.example:8091/post/post_repostlist", HttpHandler.HttpRequestType.POST);
			handler.execute();
		} else {
			GameAuxiliaryUtils.log("PostDetailView：sid is null");
		}
	}
	/**点赞list帖子列表**/
	private void requestLikeList() {
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			GameAuxiliaryUtils.log("PostDetailView：requestLikeList");
			NetHttpHandler handler = new NetHttpHandler(mContext);
			handler.addPostParamete("sid", sid);
			handler.addPostParamete("tid", mTid);
			handler.addPostParamete("gid", GameConfigs.gameId);
			handler.addPostParamete("pageNum", mPageLike+"");
			handler.addPostParamete("pageSize", "10");
			handler.setCache(HttpHandler.CacheType.NOCACHE);
			handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
				@Override
				public void onResponse(int status, String headers, byte[] cache) {
					switch (status) {
					case 200:
						if (cache != null && cache.length != 0) {
							showProgress(false);
							handlerLikeResult(cache);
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
			handler.setRequest("http://api.game.example:8091/post/postLikes", HttpHandler.HttpRequestType.POST);
			handler.execute();
		} else {
			GameAuxiliaryUtils.log("PostDetailView：sid is null");
		}
	}
	/**处理评论list数据信息**/
	final void handlerCommentResult(byte[] result) {
		// The body is decoded with the platform default charset and mapped by Gson; its result
		// field selects SUCCESS, INVALID or the error layout.
		GamePostComment fromJson = new Gson().fromJson(new String(result), GamePostComment.class);
		if (fromJson.getResult().equals("SUCCESS")) {
			GameAuxiliaryUtils.log("PostDetailView："+fromJson.toString());
			final GamePostComment comment = fromJson;
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// addAll appends the new page to earlier pages, and a new adapter over the
					// same list is set each time.
					mComments.addAll(comment.getData());
					mCommentsAdapter= new GamePostDetailCommentAdapter(mContext, mComments);
					mlvPost.setAdapter(mCommentsAdapter);
					// showComment clears the repost and like lists and resets their counters, but
					// not mComments.
					showComment();
					showProgress(false);
				}
			});
		} else if (fromJson.getResult().equals("INVALID")) {
			// INVALID means the session was not accepted; a visitor login follows and
			// mUserInfoHandler reloads the data.
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}
	}
	/**处理转发list数据信息**/
	final void handlerForwardResult(byte[] result) {
		GamePostComment fromJson = new Gson().fromJson(new String(result), GamePostComment.class);
		if (fromJson.getResult().equals("SUCCESS")) {
			GameAuxiliaryUtils.log("PostDetailView："+fromJson.toString());
			final GamePostComment forward = fromJson;
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mForwards.addAll(forward.getData());
					// Repost entries share the comment bean and the comment adapter, only with the
					// mForwards list.
					mCommentsAdapter= new GamePostDetailCommentAdapter(mContext, mForwards);
					mlvPost.setAdapter(mCommentsAdapter);
					showForward();
					showProgress(false);
				}
			});
		} else if (fromJson.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}
	}
	/**处理点赞list数据信息**/
	final void handlerLikeResult(byte[] result) {
		GamePostLike fromJson = new Gson().fromJson(new String(result), GamePostLike.class);
		if (fromJson.getResult().equals("SUCCESS")) {
			GameAuxiliaryUtils.log("PostDetailView："+fromJson.toString());
			final GamePostLike like = fromJson;
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Likes use their own bean type and adapter.
					mLikes.addAll(like.getData());
					mLikesAdapter= new GamePostDetailLikeAdapter(mContext, mLikes);
					mlvPost.setAdapter(mLikesAdapter);
					showLike();
					showProgress(false);
				}
			});
		} else if (fromJson.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}
	}
	
	@Override
	public void onClick(View view) {
		// The "more" button is checked first so it works whether or not the post loaded; e.g. with
		// mType 2 and mPageLike 1 it hides the button, shows the footer spinner and requests likes
		// page 2.
		if (view.getId() == GameMResource.getIdByName(mContext,"id", "game_rank_foot_btn_more")) {
			mBtnMore.setVisibility(View.GONE);
			mLayoutProfressLoadMore.setVisibility(View.VISIBLE);
			if (mType == 1) {
				mPageComment ++;
			} else if (mType == 0){
				mPageForward ++;
			} else if (mType == 2) {
				mPageLike ++;
			}
			initData(mType);
		} else if (mPostData == null && view.getId() != GameMResource.getIdByName(mContext,"id", "game_post_detail_layout_error")) {
			// 帖子内容未加载时不处理转发、评论、收藏、点赞
		} else if (view.getId() == GameMResource.getIdByName(mContext,"id", "game_post_detail_btn_forward")) {
			// Reposting needs a real, non-visitor login, while comment, favourite and like only
			// check hasLogin.
			boolean hasLogin = GameUserManager.hasLogin(mContext);//是否登录
			boolean visitorLogin = GameUserManager.isVisitorLogin(mContext);//是否游客登录
			if (hasLogin && !visitorLogin) {
				// mValue is set before each action so handlerResult, run when the response
				// arrives, knows which prompt and counter to update; it holds the most recently
				// clicked action.
				mValue = GameConfigs.HANDLER_FORWARD;
				handlerForworad();
			} else {
				//登录后重试
				GameAuxiliaryUtils.toast(mContext, "请登录后重试");
			}
		} else if (view.getId() == GameMResource.getIdByName(mContext,"id", "game_post_detail_btn_commend")) {
			if (GameUserManager.hasLogin(mContext)) {
				mValue = GameConfigs.HANDLER_COMMENT;
				handlerComment();
			} else {
				//登录后重试
				GameAuxiliaryUtils.toast(mContext, "请登录后重试");
			}
		} else if (view.getId() == GameMResource.getIdByName(mContext,"id", "game_post_detail_btn_fav")) {
			if (GameUserManager.hasLogin(mContext)) {
				mValue = GameConfigs.HANDLER_FAV;
				handlerFav();
			} else {
				//登录后重试
				GameAuxiliaryUtils.toast(mContext, "请登录后重试");
			}
		} else if (view.getId() == GameMResource.getIdByName(mContext,"id", "game_post_detail_btn_like")) {
			if (GameUserManager.hasLogin(mContext)) {
				mValue = GameConfigs.HANDLER_LIKE;
				handlerLike();
			} else {
				//登录后重试
				GameAuxiliaryUtils.toast(mContext, "请登录后重试");
			}
		} else if (view.getId() == GameMResource.getIdByName(mContext,"id", "game_post_detail_head_layout")) {
			if (mListener != null) {
				// mListener is optional; without it tapping the author area does nothing.
				mListener.onChoose(mPostData.getUid());
			}
		} else if (view.getId() == GameMResource.getIdByName(mContext,"id", "game_post_detail_layout_error")) {
			// The retry restarts from the post query, not from the current list.
			showProgress(true);
			initPostData();
		}
	}
	/** 点赞操作 **/
	private void handlerLike() {
		// Sends a like for this post; the response reaches handlerResult, which reads mValue set
		// to HANDLER_LIKE by onClick.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			boolean checkNetState = GameAuxiliaryUtils.checkNetState(mContext);
			if (!checkNetState) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				final String sid = mUser.getSid();
				if (!TextUtils.isEmpty(sid)) {
					GameAuxiliaryUtils.log("PostDetailView：handlerLike");
					NetHttpHandler handler = new NetHttpHandler(mContext);
					handler.addPostParamete("sid", sid);
					handler.addPostParamete("gid", GameConfigs.gameId);
					handler.addPostParamete("tid",mPostData.getTid());
					handler.setCache(HttpHandler.CacheType.NOCACHE);
					handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
						@Override
						public void onResponse(int status, String headers, byte[] cache) {
							GameAuxiliaryUtils.log("PostDetailView："+new String(cache));
							switch (status) {
							case 200:
								if (cache != null && cache.length != 0) {
									// Response pattern shared with the favourite, comment and
									// repost requests: a non-empty 200 goes to handlerResult, and
									// every other status shows a retry toast.
									handlerResult(cache);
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
					handler.setRequest("http://api.game.example:8091/post/like", HttpHandler.HttpRequestType.POST);
					handler.execute();
				} else {
					GameAuxiliaryUtils.log("PostDetailView：sid is null");
				}
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}
	/**收藏操作**/
	private void handlerFav() {
		// Same flow as handlerLike against the favourite endpoint, with mValue set to HANDLER_FAV.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			boolean checkNetState = GameAuxiliaryUtils.checkNetState(mContext);
			if (!checkNetState) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				final String sid = mUser.getSid();
				if (!TextUtils.isEmpty(sid)) {
					GameAuxiliaryUtils.log("PostDetailView：handlerFav");
					NetHttpHandler handler = new NetHttpHandler(mContext);
					handler.addPostParamete("sid", sid);
					handler.addPostParamete("gid", GameConfigs.gameId);
					handler.addPostParamete("tid",mPostData.getTid());
					handler.setCache(HttpHandler.CacheType.NOCACHE);
					handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
						@Override
						public void onResponse(int status, String headers, byte[] cache) {
							GameAuxiliaryUtils.log("PostDetailView："+new String(cache));
							switch (status) {
							case 200:
								if (cache != null && cache.length != 0) {
									handlerResult(cache);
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
					handler.setRequest("http://api.game.example:8091/post/fav", HttpHandler.HttpRequestType.POST);
					handler.execute();
				} else {
					GameAuxiliaryUtils.log("PostDetailView：sid is null");
				}
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}
	/**评论弹窗 显示**/
	private void handlerComment() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(mContext,"layout", "game_layout_edit_dialog"), null);
		// The dialog wraps the custom edit layout; its send and cancel buttons live inside that
		// layout and are wired below rather than by the dialog helper.
		final AlertDialog dialog = GameDialogUtil.dialogCustom(mContext, "发评论", layout, "", "", "", null);
		dialog.show();
		final EditText editText = (EditText) layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_et_content"));
		editText.setHint("写评论...");
		View btnOk = layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_btn_ok_send"));
		View btnCalcle = layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_btn_cancel_send"));
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = editText.getText().toString();
				// Empty text keeps the dialog open with a toast; non-empty text dismisses it
				// before the request is sent.
				if (!TextUtils.isEmpty(comment)) {
					dialog.dismiss();
					requestComment(comment);
				} else {
					GameAuxiliaryUtils.toast(mContext, "请输入评论内容");
				}
			}
		});
		btnCalcle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**发送评论 提交操作**/
	final void requestComment(String comment) {
		// Sends the comment text as "comment"; on SUCCESS handlerResult raises the comment count
		// by one without reloading the comment list.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			boolean checkNetState = GameAuxiliaryUtils.checkNetState(mContext);
			if (!checkNetState) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				final String sid = mUser.getSid();
				if (!TextUtils.isEmpty(sid)) {
					GameAuxiliaryUtils.log("PostDetailView：requestComment");
					NetHttpHandler handler = new NetHttpHandler(mContext);
					handler.addPostParamete("sid", sid);
					handler.addPostParamete("gid", GameConfigs.gameId);
					handler.addPostParamete("tid",mPostData.getTid());
					handler.addPostParamete("comment",comment);
					handler.setCache(HttpHandler.CacheType.NOCACHE);
					handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
						@Override
						public void onResponse(int status, String headers, byte[] cache) {
							GameAuxiliaryUtils.log("PostDetailView："+new String(cache));
							switch (status) {
							case 200:
								if (cache != null && cache.length != 0) {
									handlerResult(cache);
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
					handler.setRequest("http://api.game.example:8091/post/comment", HttpHandler.HttpRequestType.POST);
					handler.execute();
				} else {
					GameAuxiliaryUtils.log("PostDetailView：sid is null");
				}
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}
	
	/**转发弹窗 显示**/
	private void handlerForworad() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(mContext,"layout", "game_layout_edit_dialog"), null);
		final AlertDialog dialog = GameDialogUtil.dialogCustom(mContext, "转发帖子", layout, "", "", "", null);
		dialog.show();
		String avatar = mPostData.getAvatar();
		final EditText editText = (EditText) layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_et_content"));
		editText.setHint("说说分享心得...");
		LinearLayout layoutForward = (LinearLayout) layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_layout_forward"));
		View line = (View) layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_line"));
		layoutForward.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);//转发内容和原帖之间的分割线
		ImageView imgHead = (ImageView) layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_ll_image"));
		// The repost preview shows the post's image if it has one, otherwise the author's avatar.
		if (!TextUtils.isEmpty(mPostData.getImg())) {
			String img = mPostData.getImg();
			handlerImage(imgHead, img);
		} else {
			handlerHead(imgHead, avatar);
		}
		TextView tvName = (TextView) layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_tv_name"));
		TextView tvFContent = (TextView) layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_tv_forward_content"));
		String nickname = mPostData.getNickname();
		String content = mPostData.getContent();
		tvName.setText("@"+nickname);
		tvFContent.setText(content);
		View btnOk = layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_btn_ok_send"));
		View btnCalcle = layout.findViewById(GameMResource.getIdByName(mContext,"id", "game_edit_dialog_btn_cancel_send"));
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input falls back to a default status text, so tapping OK always sends a
				// repost.
				String status = editText.getText().toString();
				if (TextUtils.isEmpty(status)) {
					status = "转发帖子";
				}
				requestForworad(status);
				dialog.dismiss();
			}
		});
		btnCalcle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	final void requestForworad(String status) {
		// Sends the repost with the user's text as "status"; handlerResult only toasts for
		// HANDLER_FORWARD and leaves the repost count unchanged.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			boolean checkNetState = GameAuxiliaryUtils.checkNetState(mContext);
			if (!checkNetState) {
				GameAuxiliaryUtils.showNetSetting(mContext);
			} else {
				final String sid = mUser.getSid();
				if (!TextUtils.isEmpty(sid)) {
					GameAuxiliaryUtils.log("PostDetailView：requestForworad");
					NetHttpHandler handler = new NetHttpHandler(mContext);
					handler.addPostParamete("sid", sid);
					handler.addPostParamete("gid", GameConfigs.gameId);
					handler.addPostParamete("tid",mPostData.getTid());
					handler.addPostParamete("status",status);
					handler.setCache(HttpHandler.CacheType.NOCACHE);
					handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
						@Override
						public void onResponse(int status, String headers, byte[] cache) {
							GameAuxiliaryUtils.log("PostDetailView："+new String(cache));
							switch (status) {
							case 200:
								if (cache != null && cache.length != 0) {
									handlerResult(cache);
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
					handler.setRequest("http://api.game.example:8091/post/repost", HttpHandler.HttpRequestType.POST);
					handler.execute();
				} else {
					GameAuxiliaryUtils.log("PostDetailView：sid is null");
				}
			}
		} else {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		}
	}
	/**处理帖子内容数据**/
	final void handlerPostResult(byte[] result) {
		GameAuxiliaryUtils.log("PostDetailView："+new String(result));
		// The whole body is parsed as GamePosts.Data and stored before its result is checked, so
		// mUserInfoHandler's SUCCESS test sees the latest response.
		GamePosts.Data fromJson = new Gson().fromJson(new String(result), GamePosts.Data.class);
		this.mPostData = fromJson;
		if (mPostData.getResult().equals("SUCCESS")) {
			initHeadData();
			// After the header is filled, the comment list (type 1) is loaded as the default tab.
			initData(1);
		} else if (mPostData.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		} else {
			showError();
		}
	}
	/**
	 * 处理点赞、评论、转发、收藏操作结果
	 */
	final void handlerResult(byte[] result) {
		// Parses the outcome of any of the four actions; INVALID again starts a visitor login.
		GamePostResult fromJson = new Gson().fromJson(new String(result), GamePostResult.class);
		if (fromJson.getResult().equals("SUCCESS")) {
			String prompt = "";
			// Only like and comment update local counters, each by exactly one on the UI thread; a
			// count of 5 likes becomes 6 without a reload.
			switch (mValue) {
			case GameConfigs.HANDLER_LIKE:
				prompt = "赞成功";
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int likeCount = mPostData.getLikeCount();
						mPostData.setLikeCount(likeCount + 1);
						rbLike.setText(mPostData.getLikeCount() + " 赞");
						rbLikeTop.setText(mPostData.getLikeCount() + " 赞");
					}
				});
				break;
			case GameConfigs.HANDLER_COMMENT:
				prompt = "评论成功";
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int commentCount = mPostData.getCommentCount();
						mPostData.setCommentCount(commentCount + 1);
						rbComment.setText(mPostData.getCommentCount() + " 评论");
						rbCommentTop.setText(mPostData.getCommentCount() + " 评论");
					}
				});
				break;
			// Repost and favourite only set a prompt; no displayed count changes.
			case GameConfigs.HANDLER_FORWARD:
				prompt="转发成功";
				break;
			case GameConfigs.HANDLER_FAV:
				prompt="收藏成功";
				break;
			default:
				break;
			}
			GameAuxiliaryUtils.toast(mContext, prompt);
		} else if (fromJson.getResult().equals("INVALID")) {
			GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
		} else {
			GameAuxiliaryUtils.toast(mContext, "操作失败，请重试");
		}
	}
	/**
	 * 获取帖子用户图像
	 */
	private void handlerHead(ImageView imageView, String head) {
		// Same pattern as handlerImage, with the default head placeholder and REFRESH_HEAD for the
		// loader.
		imageView.setImageResource(GameMResource.getIdByName(mContext,"drawable", "game_default_head"));
		if (!TextUtils.isEmpty(head)) {
			mUserBitmap = ibc.getBitmap(head);
			if (mUserBitmap == null) {
				GameImageLoader imageloader = new GameImageLoader(imageView, mContext, GameConfigs.REFRESH_HEAD);
				imageloader.execute(head);
			} else {
				imageView.setImageBitmap(mUserBitmap);
			}
		}
	}
	/**
	 *	加载过程中是否显示 加载进度条view（true：表示显示加载过程进度；false：表示加载完成，显示内容view）
	 */
	final void showProgress(final boolean isProgress) {
		// Posted to the UI thread because it is called from network callbacks as well as from
		// clicks.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (!isProgress) {
					mLayoutContent.setVisibility(View.VISIBLE);
					mLayoutProgress.setVisibility(View.GONE);
					mLayoutError.setVisibility(View.GONE);
					// Finishing a load also restores the "more" button and hides the footer
					// spinner, ending any load-more state.
					mBtnMore.setVisibility(View.VISIBLE);
					mLayoutProfressLoadMore.setVisibility(View.GONE);
				} else {
					mLayoutContent.setVisibility(View.GONE);
					mLayoutProgress.setVisibility(View.VISIBLE);
					mLayoutError.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * 显示网络访问失败错误提示界面
	 */
	final void showError() {
		// The error layout is clickable, and tapping it retries through onClick.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mLayoutContent.setVisibility(View.GONE);
				mLayoutProgress.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * 选择对应的显示区域
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups land here, and ids from the main row and the top bar map to the same
		// three tabs; initData starts the request first, then showX clears the other lists and
		// resets their pages before the response appends.
		if (checkedId == GameMResource.getIdByName(mContext,"id", "game_post_detail_head_forward_choose")) {
			initData(TAG_FORWARD);
			showForward();
		} else if (checkedId == GameMResource.getIdByName(mContext,"id", "game_post_detail_head_comment_choose")) {
			initData(TAG_COMMENT);
			showComment();
		} else if (checkedId == GameMResource.getIdByName(mContext,"id", "game_post_detail_head_like_choose")) {
			initData(TAG_LIKE);
			showLike();
		} else if (checkedId == GameMResource.getIdByName(mContext,"id", "game_post_detail_head_forward_choose_top")) {
			initData(TAG_FORWARD);
			showForward();
		} else if (checkedId == GameMResource.getIdByName(mContext,"id", "game_post_detail_head_comment_choose_top")) {
			initData(TAG_COMMENT);
			showComment();
		} else if (checkedId == GameMResource.getIdByName(mContext,"id", "game_post_detail_head_like_choose_top")) {
			initData(TAG_LIKE);
			showLike();
		}
	}
	/**显示点赞列表**/
	final void showLike() {
		// The selected tab's label is 16 and the others 14, in both rows; leaving a tab clears its
		// list, so returning to it reloads from page 1.
		rbLike.setTextSize(16);
		rbComment.setTextSize(14);
		rbForward.setTextSize(14);
		rbLikeTop.setTextSize(16);
		rbCommentTop.setTextSize(14);
		rbForwardTop.setTextSize(14);
		if (mForwards != null && mForwards.size() != 0) {
			mForwards.clear();
		}
		if (mComments != null && mComments.size() != 0) {
			mComments.clear();
		}
		mPageForward = 1;
		mPageComment = 1;
	}
	/**显示评论列表**/
	final void showComment() {
		rbComment.setTextSize(16);
		rbForward.setTextSize(14);
		rbLike.setTextSize(14);
		rbCommentTop.setTextSize(16);
		rbForwardTop.setTextSize(14);
		rbLikeTop.setTextSize(14);
		if (mForwards != null && mForwards.size() != 0) {
			mForwards.clear();
		}
		if (mLikes != null && mLikes.size() != 0) {
			mLikes.clear();
		}
		mPageForward = 1;
		mPageLike = 1;
	}
	/**显示转发列表**/
	final void showForward() {
		rbForward.setTextSize(16);
		rbComment.setTextSize(14);
		rbLike.setTextSize(14);
		rbForwardTop.setTextSize(16);
		rbCommentTop.setTextSize(14);
		rbLikeTop.setTextSize(14);
		if (mComments != null && mComments.size() != 0) {
			mComments.clear();
		}
		if (mLikes != null && mLikes.size() != 0) {
			mLikes.clear();
		}
		mPageComment = 1;
		mPageLike = 1;
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
		// Stored so onScrollStateChanged can decide on the top bar once scrolling settles.
		this.firstVisibleItem = firstVisibleItem;
		// Position 0 is the header holding the main radio row, so once it is back in view the
		// duplicate top bar is hidden at once.
		if (firstVisibleItem < 1 && mLayoutTop.getVisibility() == View.VISIBLE) {
			mLayoutTop.setVisibility(View.GONE);
		} 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A touch scroll changes nothing; the top bar is shown only on idle or fling, when the
		// header has scrolled off (firstVisibleItem of 1 or more).
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
		} else if (scrollState == SCROLL_STATE_IDLE 
				|| scrollState == SCROLL_STATE_FLING){
			if (firstVisibleItem > 0) {
				if ( mLayoutTop.getVisibility()==View.GONE) {
					mLayoutTop.setVisibility(View.VISIBLE);
				}
			}else if(firstVisibleItem < 1 && mLayoutTop.getVisibility() == View.VISIBLE) {
				mLayoutTop.setVisibility(View.GONE);
			}
		}
	}
	
}
