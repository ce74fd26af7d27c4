/*
 * Displays the recommend view and, when the view or its banner asks for a post, replaces it with a
 * post detail view for that tid. isChange records that the detail view is showing. While it is
 * set, BACK rebuilds the recommend view instead of passing the key to super. GameConfigs.close is
 * static state shared across pages: opening a post sets it to false, and 200 ms after each
 * initView a delayed task sets it to true unless a post was opened first. onDestroy stops the
 * auto-flow timer of the banner ViewFlow.
 */
package com.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.game.adapter.GameImageAdapter;
import com.game.frame.GameMainFragment;
import com.game.utils.GameConfigs;
import com.game.view.GamePostDetailView;
import com.game.view.GameRecommendView;
import com.game.view.onOpenPageListener;
import com.game.view.onOpenPostDetailListener;
import com.game.widget.ViewFlow;

/**
 * 攻略的推荐页
 * @ClassName: GameRecommendPage
 */
public class GameRecommendPage extends Activity implements onOpenPageListener,onOpenPostDetailListener{
	
	/**
	 * GameRecommendView
	 */
	private GameRecommendView mView;
	/**
	 * 轮播控件
	 */
	private ViewFlow viewFlow;
	protected static final String TAG = "RecommendPage";
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置打开页面的接口
		GameMainFragment.INSTANCE.setOnOpenPageListener(this);
		// 初始化界面
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mView = new GameRecommendView(this);
		// 帖子详情接口
		mView.setOnOpenPostDetailListener(this);
		// 设置界面
		setContentView(mView);
		viewFlow = mView.getViewFlow();
		// 图片适配器
		GameImageAdapter adapter = mView.getGameImageAdapter();
		if (null != adapter) {
			// 设置帖子详情接口
			adapter.setOnOpenPostDetailListener(this);
		}
		// Reset before the delayed task is posted, so after a rebuild close can become true again
		// and a second BACK no longer rebuilds the view.
		isChange = false;
		// 延迟200毫秒
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The flag is set only after 200 ms, and only while the recommend view still shows.
				if (!isChange) GameConfigs.close = true;
			}
		}, 200);
	}

	/**
	 * 按下BACK时，若界面已切换则重新初始化界面，并不处理该按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isChange) {
				// 初始化界面
				initView();
			}
			// BACK never reaches super.onKeyDown; false reports it as unhandled whether or not the
			// view was rebuilt.
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != viewFlow) {
			// 停止定时器
			viewFlow.stopAutoFlowTimer();
		}
	}

	@Override
	public void onOpen() {

	}

	/**
	 * 帖子详情接口
	 */
	@Override
	public void onOpenPost(String tid) {
		isChange = true;
		GameConfigs.close = false;
		GamePostDetailView detailView = new GamePostDetailView(this, tid);
		setContentView(detailView);
	}

}
