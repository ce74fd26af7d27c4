/*
 * Builds the recommendation page: a list with a header that holds an auto-scrolling ad carousel
 * and a player count, plus a loading layout and an error layout, of which showProgress and
 * showError make one visible at a time. Construction posts INIT_DATA to mHandler, which shows
 * progress and calls initData. initData requests the recommend feed when a stored user and a
 * network connection exist, or starts a visitor login otherwise. A successful feed fills the ads
 * and list, then posts GAMER_COUNT, which fetches the player count for the header. An INVALID
 * result starts a visitor login, whose result messages come back to a handler and restart loading.
 */
package com.game.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.GameMimePage;
import com.game.adapter.GameImageAdapter;
import com.game.adapter.GameRecommendAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameRecommend;
import com.game.bean.GameUser;
import com.game.bean.GamerCount;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.game.widget.CircleFlowIndicator;
import com.game.widget.ViewFlow;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 推荐页视图
 */
@SuppressLint({ "SdCardPath", "HandlerLeak" })
public class GameRecommendView extends LinearLayout implements View.OnClickListener {
	
	// Prefix for every log line written by this view.
	private static final String TAG = "RecommandView";
	
	/** 初始化数据*/
	private static final int INIT_DATA = 100;
	/** 获取用户数量*/
	private static final int GAMER_COUNT = 101;
	
	// Held as an Activity rather than a plain Context because the network callbacks reach the UI
	// through its runOnUiThread.
	Activity mContext;
	
	private View view;
	
	//加载提示
    LinearLayout mLayoutProgress; 
    //网络异常提示
    LinearLayout mLayoutError; 
    //数据显示布局
    ListView mLvRecommend; 
    //列表头布局
    LinearLayout mLayoutHead;
    
	/** 跳转到详情*/
	onOpenPostDetailListener mListener;
    
	//用户信息
	private GameUser mUser;
	
	//广告位
	ArrayList<GameRecommend.Ads> mAds = new ArrayList<GameRecommend.Ads>();
	
	// Assigned only in circleimage, so it stays null until the first successful recommend
	// response.
	private ViewFlow viewFlow;
	// Built once over the same mAds list that handlerRecommendData clears and refills.
	private GameImageAdapter mGameImageAdapter;
	
    public GameRecommendView(Activity context) {
		super(context);
		initView(context);
	}

	public GameRecommendView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/** 控件属性初始化 */
	@SuppressWarnings("deprecation")
	private void initView(Activity context) {
		mContext = context;
		
		view = LayoutInflater.from(mContext).inflate(
				GameMResource.getIdByName(mContext, "layout", "game_layout_recommend"), null);
		// The inflated layout is attached to this LinearLayout and fills it in both directions.
		addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		mLayoutProgress = (LinearLayout) findViewById(GameMResource.getIdByName(mContext, "id", "game_recommend_layout_progress"));
		mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(mContext, "id", "game_recommend_layout_error"));
		// Clicking the error layout reaches onClick, which retries the whole load.
		mLayoutError.setOnClickListener(this);
		mLvRecommend = (ListView) findViewById(GameMResource.getIdByName(mContext, "id", "game_recommend_lv_recommend"));
		
		// The header is inflated on its own and added to the list as a header view, so it takes
		// list position 0 and shifts every content row by one.
		mLayoutHead = (LinearLayout) LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_recommend_head"), null);
		
        mGameImageAdapter = new GameImageAdapter(mContext,mAds);		
		//添加列表头布局
		mLvRecommend.addHeaderView(mLayoutHead);
		
		// mHandler is a field initializer, so it already exists when the constructors call
		// initView; posting the message defers the first load until the handler processes it.
		mHandler.sendEmptyMessage(INIT_DATA);
	}
    
	/**
	 * 获取玩家数量
	 */
	final void getGamerCount(){		 
		// The user is read again here, so a user removed since initData leaves the count
		// unrequested.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			 // Without a network connection, the network settings prompt is shown and no request
			 // is sent.
			 if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				 GameAuxiliaryUtils.showNetSetting(mContext);
			 } else {	
				 requestGamerCount();
			 }
		}
	}
	
	/**
	 * 请求用户数量
	 */
	private void requestGamerCount() {
		// An empty sid only writes a log line and sends nothing.
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			GameAuxiliaryUtils.log(TAG + "：" + "requestGamerCount");
			//请求网络
			NetHttpHandler userhttpHandler = new NetHttpHandler(mContext);
			userhttpHandler.addPostParamete("sid", sid );//用户sid
			userhttpHandler.addPostParamete("gid", GameConfigs.gameId);//gid为GameId
			userhttpHandler.setCache(HttpHandler.CacheType.NOCACHE);
			//设置http请求返回响应后的处理方式
			userhttpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
				@Override
				public void onResponse(final int code, String csi, byte[] data){
					// Any code other than 200 only hides the progress layout, so a failed count
					// never switches the page to the error layout.
					switch (code) {
					case 200:
						// A 200 response with an empty body is ignored.
						if (data != null && data.length != 0) {
							handlerGamerCountData(data);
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
			//构造请求内容并执行网络请求
			userhttpHandler.setRequest("http://gameserver.example:8091/account/usercount", HttpHandler.HttpRequestType.POST);
			//执行http请求
			userhttpHandler.execute();
		} else {
			GameAuxiliaryUtils.log(TAG + "：" + "sid is null");
		}		
	}
	
	/**处理GamerCount数据*/
	final void handlerGamerCountData(byte[] data){
		Gson gson = new Gson();
		// The body is decoded with the platform default charset before Gson parses it.
		final GamerCount count = gson.fromJson(new String(data), GamerCount.class);
		
		final TextView tvCount = (TextView) mLayoutHead.findViewById(GameMResource.getIdByName(mContext, "id", "game_recommend_head_tv_gamer_count"));

		if (count.getResult().equals("SUCCESS")) {
			// 更新界面
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
		            tvCount.setText(String.valueOf(count.getUserCount()));
		            showProgress(false);	
				}
			});
    	} else if (count.getResult().equals("INVALID")) {
    		//过期重新登录
    		GameAuxiliaryUtils.login(mContext, mGameCountHandler, "", "", GameConfigs.LOGIN_VISITOR, GameMimePage.INSTANCE.mLis);						
    	} else {
    		showError();
    	}
	}
	
	// Receives the result of a visitor login started from the count path; only LOGIN_SUCCESS is
	// acted on, by requesting the count again, and other results are dropped.
	private Handler mGameCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GameConfigs.LOGIN_SUCCESS:
				getGamerCount();
				break;
			}
		}
	};
	
	/**
	 * 初始化推荐数据
	 */
	final void initData(){		 
		// With no stored user, a visitor login is started with mHandler, so its LOGIN_SUCCESS,
		// LOGIN_FAIL or LOGIN_RETRY message comes back to mHandler.
		mUser = GameUserManager.getUserinfo(mContext);
		if (mUser != null) {
			 if (!GameAuxiliaryUtils.checkNetState(mContext)) {
				 GameAuxiliaryUtils.showNetSetting(mContext);
			 } else {	
				 requestRecommend();
			 }
		} else {
			GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, GameMimePage.INSTANCE.mLis);
		}
	}
	
	/**
	 * 请求推荐数据
	 */
	private void requestRecommend() {
		String sid = mUser.getSid();
		if (!TextUtils.isEmpty(sid)) {
			//请求网络
			NetHttpHandler userhttpHandler = new NetHttpHandler(mContext);
			userhttpHandler.addPostParamete("sid", sid );//用户sid
			userhttpHandler.addPostParamete("gid", GameConfigs.gameId);//gid为GameId
			// Only the first page is requested, at 50 items per page.
			userhttpHandler.addPostParamete("pageNum", "1");
			userhttpHandler.addPostParamete("pageSize", "50");
			userhttpHandler.setCache(HttpHandler.CacheType.NOCACHE);
			//设置http请求返回响应后的处理方式
			userhttpHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
				@Override
				public void onResponse(final int code, String csi, byte[] data){
					// Unlike the count request, every code other than 200 shows the error layout.
					switch (code) {
					case 200:
						if (data != null && data.length != 0) {
							handlerRecommendData(data);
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
			//构造请求内容并执行网络请求
			userhttpHandler.setRequest("http://gameserver.example:8091/ginfo/recommend", HttpHandler.HttpRequestType.POST);
			//执行http请求
			userhttpHandler.execute();
		} else {
			GameAuxiliaryUtils.log(TAG + "：" + "sid is null");
		}		
	}
	
	/**处理推荐数据*/
	final void handlerRecommendData(byte[] data){
		Gson gson = new Gson();
		final GameRecommend recommend = gson.fromJson(new String(data), GameRecommend.class);
		// Writes the whole raw response body to the log.
		GameAuxiliaryUtils.log(TAG + "：" +  new String(data));
		if (recommend.getResult().equals("SUCCESS")) {
			// 更新界面
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread because mAds is shared with the carousel adapter and
					// the onSwitched callback.
					mAds.clear();
					mAds.addAll(recommend.getAds());
					// The carousel is rebound and its timer restarted on each successful response.
					circleimage(mLayoutHead);
					final ArrayList<GameRecommend.Content> contents = recommend.getContents();
					
					// With no contents, the ads are already applied but the list adapter is left
					// unchanged; the GAMER_COUNT message is still posted, and a successful count
					// then hides progress.
					if (contents == null || contents.size() == 0) {
						return;
					}
					
					GameRecommendAdapter adapter = new GameRecommendAdapter(mContext, contents);
					// 设置Adapter
					mLvRecommend.setAdapter(adapter);
					
					mLvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Position 0 is the header, so a tap at position 3 opens contents
							// index 2; a tap on the header itself is ignored.
							if (mListener != null && position > 0) {
								// 列表头占第一个位置
								mListener.onOpenPost(contents.get(position - 1).getTid());
							}
						}
					});
				}
			});
			// 获取用户数量
			mHandler.sendEmptyMessage(GAMER_COUNT);
    	} else if (recommend.getResult().equals("INVALID")) {
    		//过期重新登录
    		GameAuxiliaryUtils.login(mContext, mHandler, "", "", GameConfigs.LOGIN_VISITOR, GameMimePage.INSTANCE.mLis);						
    	} else {
    		showError();
    	}
	}
	
	/**
	 * 设置打开帖子详情监听器
	 * @param listener onOpenPostDetailListener
	 */
	public void setOnOpenPostDetailListener(onOpenPostDetailListener listener) {
		mListener = listener;
	}
	
	// INIT_DATA and LOGIN_SUCCESS both show progress and reload the feed, LOGIN_RETRY reloads
	// without touching visibility, and LOGIN_FAIL shows a toast and the error layout.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_DATA:
				showProgress(true);
				initData();
				break;
			case GAMER_COUNT:
				getGamerCount();
				break;
			case GameConfigs.LOGIN_SUCCESS:
				//初始化控件，请求数据
				showProgress(true);
				initData();
				break;
			case GameConfigs.LOGIN_FAIL:
				GameAuxiliaryUtils.toast(mContext, "数据获取失败");
				showError();
				break;
			case GameConfigs.LOGIN_RETRY:
				initData();
				break;
			}
		};
	};
	
	/**
	 * 显示数据获取失败
	 */
	final void showError (){
		// Wrapped in runOnUiThread because it is called from network callbacks as well as from the
		// UI.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLvRecommend.setVisibility(View.GONE);
			    mLayoutProgress.setVisibility(View.GONE);
				mLayoutError.setVisibility(View.VISIBLE);
			}
		});
	}
	
	// true shows only the loading layout; false shows only the list. The error layout is hidden in
	// both cases.
	final void showProgress(final boolean show){
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!show) {
					mLvRecommend.setVisibility(View.VISIBLE);
					mLayoutProgress.setVisibility(View.GONE);	
					mLayoutError.setVisibility(View.GONE);
				} else {
					mLvRecommend.setVisibility(View.GONE);
					mLayoutProgress.setVisibility(View.VISIBLE);	
					mLayoutError.setVisibility(View.GONE);
				}				
			}
		});
	}
	
	final void circleimage(LinearLayout view) {
		
		// These header labels show the comment and like counts of the ad that is currently on
		// screen.
		final TextView content_tv = (TextView) view.findViewById(GameMResource.getIdByName(mContext, "id", "game_recommend_head_tv_comment_count"));
        final TextView text_num = (TextView) view.findViewById(GameMResource.getIdByName(mContext, "id", "game_recommend_head_tv_like_count"));
        
        viewFlow = (ViewFlow) view.findViewById(GameMResource.getIdByName(mContext,"id","game_recommend_head_viewflow"));

    	viewFlow.setAdapter(mGameImageAdapter);
		CircleFlowIndicator indic = (CircleFlowIndicator) view.findViewById(GameMResource.getIdByName(mContext,"id","game_recommend_head_viewflowindic"));
                 
      	// Sets how many pages are buffered on each side of the current one.
      	viewFlow.setmSideBuffer(5);     //设置两边的缓冲数量
                 
        viewFlow.setFlowIndicator(indic);
                 
        // Sets the interval between automatic page switches to 5000.
        viewFlow.setTimeSpan(5000); //改变 自动切换图片的时间
                 
        viewFlow.setSelection(0);
                 
        viewFlow.startAutoFlowTimer();		//启动自动切换 方法

        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
                     
                   @Override
                   public void onSwitched(View view, int position) { 
                	   // The position is reduced modulo the ad count; for example, position 7 with
                	   // 3 ads shows ad index 1.
                	   GameRecommend.Ads ads = mAds.get(position % mAds.size());
                	   content_tv.setText("评论("+ads.getCommentCount()+")");
                	   text_num.setText("赞("+ads.getLikeCount()+")");
                   }
               }); 
	}
		
	// Returns null until circleimage has run.
	public ViewFlow getViewFlow(){
		return viewFlow;
	}
	
	public GameImageAdapter getGameImageAdapter(){
		return mGameImageAdapter;
	}

	/**
	 * 点击事件监听器
	 */
	@Override
	public void onClick(View v) {
		// The clicked view's id is compared with the error layout id looked up by name. Progress
		// is shown at once, and the INIT_DATA message shows it again before reloading.
		if (v.getId() == GameMResource.getIdByName(mContext, "id", "game_recommend_layout_error")) {
			showProgress(true);
			mHandler.sendEmptyMessage(INIT_DATA);
		}
	}
}
