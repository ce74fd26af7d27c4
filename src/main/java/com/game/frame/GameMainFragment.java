/*
 * Runs a five-tab screen: a RadioGroup of buttons drives a TabHost whose tabs are activities
 * embedded through the LocalActivityManager given by the host activity. onCreateView inflates the
 * layout, and onActivityCreated then calls initTab, which picks the starting tab and wires the
 * listeners. Each tab change points mOpenLinstener at the newly shown page activity, and each
 * radio check switches the tab and calls onOpen on it. Closing the sliding menu finishes the
 * activity, and activity results are forwarded to a registered listener.
 */
package com.game.frame;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.game.GameFriendPage;
import com.game.GameMimePage;
import com.game.GameRankPage;
import com.game.GameRecommendPage;
import com.game.GameShowPage;
import com.game.base.GameMResource;
import com.game.slidingmenu.lib.GameSlidingMenu;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.game.view.onActivityResultListener;
import com.game.view.onOpenPageListener;

public class GameMainFragment extends Fragment implements GameSlidingMenu.OnClosedListener ,GameSlidingMenu.OnOpenedListener{

	protected static final String TAG = "MainFragment";

	/**
	 * Assigned in onCreateView, so it is null until a view has been created and then refers to the
	 * most recently created instance.
	 */
	public static GameMainFragment INSTANCE;//单例模式设计，可以通过此变量访问到GameMainFragment对象

	/**
	 * Receives every result forwarded from onActivityResult; null means results are dropped after
	 * super.
	 */
	private onActivityResultListener mListener;
	/**
	 * Replaced on every tab change by that tab's page activity, so a value set through
	 * setOnOpenPageListener lasts only until the next switch.
	 */
	onOpenPageListener mOpenLinstener;

	public void setOnActivityResultListener(onActivityResultListener listener) {
		mListener = listener;
	}

	public void setOnOpenPageListener(onOpenPageListener listener) {
		mOpenLinstener = listener;
	}

	/**
	 * Tab tags double as indicators and as the LocalActivityManager ids of the page activities,
	 * which is why the tab listener can fetch a page by tabId.
	 */
	TabHost mTabHost;
	protected static final String TAB_FRIEND = "friend";
	protected static final String TAB_ME = "me";
	protected static final String TAB_RANK = "rank";
	protected static final String TAB_RECOMMEND = "recommand";
	protected static final String TAB_SHOW = "show";

	private LocalActivityManager mLocalActivityManager;

	private RelativeLayout mLayoutParent;

	private RadioGroup group;

	/**
	 * Leaves the manager null, so initTab skips all tab setup.
	 */
	public GameMainFragment() {
		
		
	}

	/**
	 * The manager must be the one the activity dispatches lifecycle events to, or the hosted pages
	 * will not run with the activity.
	 */
	public GameMainFragment(GameSlidingMenu slidingMenu,LocalActivityManager mLocalActivityManager) {

		slidingMenu.setOnOpenedListener(this);
		slidingMenu.setOnClosedListener(this);
		this.mLocalActivityManager = mLocalActivityManager;
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		INSTANCE = this;
		mLayoutParent = (RelativeLayout) inflater.inflate(
				GameMResource.getIdByName(getActivity(), "layout", "game_activity_main"), null);
		return mLayoutParent;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initTab();

	}

	/**
	 * Needs mLayoutParent from onCreateView; if the TabHost is not found or there is no manager,
	 * nothing is wired.
	 */
	private void initTab() {

		mTabHost = (TabHost) getActivity().findViewById(GameMResource.getIdByName(getActivity(), "id", "game_fragment_choose_tab"));
		if (mLocalActivityManager != null && mTabHost != null) {

			// Must run before addTab, because Intent content needs the manager to start
			// activities.
			mTabHost.setup(mLocalActivityManager);

			group = (RadioGroup) mLayoutParent.findViewById(GameMResource.getIdByName(getActivity(), "id", "game_fragment_main_radio"));
			
			RadioButton meButton = (RadioButton) mLayoutParent.findViewById(GameMResource.getIdByName(getActivity(), "id", "game_fragment_me_choose"));
			RadioButton rankButton = (RadioButton) mLayoutParent.findViewById(GameMResource.getIdByName(getActivity(), "id", "game_fragment_rans_choose"));
			RadioButton showButton = (RadioButton) mLayoutParent.findViewById(GameMResource.getIdByName(getActivity(), "id", "game_fragment_show_choose"));
			RadioButton friendButton = (RadioButton) mLayoutParent.findViewById(GameMResource.getIdByName(getActivity(), "id", "game_fragment_friend_choose"));
			RadioButton recommendButton = (RadioButton) mLayoutParent.findViewById(GameMResource.getIdByName(getActivity(), "id", "game_fragment_recommend_choose"));

			// On screens taller than 480 px, the recommend button gets a 16 dp top margin and the
			// me button a 16 dp bottom margin, and every other margin is 8 dp; smaller screens
			// keep the layout's margins.
			if (GameConfigs.screenHeight > 480) {
				RadioGroup.LayoutParams recommendparams  = (RadioGroup.LayoutParams)recommendButton.getLayoutParams();
				recommendparams.topMargin = GameAuxiliaryUtils.dip2px(getActivity(), 16);
				recommendparams.bottomMargin = GameAuxiliaryUtils.dip2px(getActivity(), 8);
				
				RadioGroup.LayoutParams rankparams  = (RadioGroup.LayoutParams)rankButton.getLayoutParams();
				rankparams.topMargin = GameAuxiliaryUtils.dip2px(getActivity(), 8);
				rankparams.bottomMargin = GameAuxiliaryUtils.dip2px(getActivity(), 8);
				
				RadioGroup.LayoutParams showparams  = (RadioGroup.LayoutParams)showButton.getLayoutParams();
				showparams.topMargin = GameAuxiliaryUtils.dip2px(getActivity(), 8);
				showparams.bottomMargin = GameAuxiliaryUtils.dip2px(getActivity(), 8);
				
				RadioGroup.LayoutParams friendparams  = (RadioGroup.LayoutParams)friendButton.getLayoutParams();
				friendparams.topMargin = GameAuxiliaryUtils.dip2px(getActivity(), 8);
				friendparams.bottomMargin = GameAuxiliaryUtils.dip2px(getActivity(), 8);
				
				RadioGroup.LayoutParams meparams  = (RadioGroup.LayoutParams)meButton.getLayoutParams();
				meparams.topMargin = GameAuxiliaryUtils.dip2px(getActivity(), 8);
				meparams.bottomMargin = GameAuxiliaryUtils.dip2px(getActivity(), 16);
				// Reassigning the params makes the margin changes take effect.
				meButton.setLayoutParams(meparams);
				friendButton.setLayoutParams(friendparams);
				rankButton.setLayoutParams(rankparams);
				recommendButton.setLayoutParams(recommendparams);
				showButton.setLayoutParams(showparams);
			}

			// Adding the first tab makes it current at once, so the me page is started even when
			// another tab is chosen below.
			mTabHost.addTab(mTabHost.newTabSpec(TAB_ME).setIndicator(TAB_ME).setContent(new Intent(getActivity(),GameMimePage.class)));
			mTabHost.addTab(mTabHost.newTabSpec(TAB_RANK).setIndicator(TAB_RANK).setContent(new Intent(getActivity(), GameRankPage.class)));
			mTabHost.addTab(mTabHost.newTabSpec(TAB_RECOMMEND).setIndicator(TAB_RECOMMEND).setContent(new Intent(getActivity(), GameRecommendPage.class))); 
			mTabHost.addTab(mTabHost.newTabSpec(TAB_SHOW).setIndicator(TAB_SHOW).setContent(new Intent(getActivity(), GameShowPage.class))); 
			mTabHost.addTab(mTabHost.newTabSpec(TAB_FRIEND).setIndicator(TAB_FRIEND).setContent(new Intent(getActivity(), GameFriendPage.class))); 

			// First login opens the me tab; otherwise the recommend tab when
			// GameConfigs.openRecommend is set, else the rank tab.
			if (GameUserManager.isFirstLogin(getActivity())) {
				mTabHost.setCurrentTabByTag(TAB_ME);
				// These checks happen before the group listener is attached, so they do not call
				// onOpen.
				meButton.setChecked(true);
				rankButton.setChecked(false);
				//默认进入到“我”的界面
			}else {
				meButton.setChecked(false);
				if(GameConfigs.openRecommend){
					mTabHost.setCurrentTabByTag(TAB_RECOMMEND);
					rankButton.setChecked(false);
					recommendButton.setChecked(true);
				}else {
					mTabHost.setCurrentTabByTag(TAB_RANK);
					rankButton.setChecked(true);
					recommendButton.setChecked(false);
				}
			}

			// Each switch hands onOpen to the page of the tab that was opened.
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// The cast requires every page activity to implement onOpenPageListener, or a
					// ClassCastException follows.
					mOpenLinstener = (onOpenPageListener) mLocalActivityManager.getActivity(tabId);
				}
			});

			// setCurrentTabByTag fires onTabChanged synchronously first, so onOpen reaches the new
			// page; checking friend sets the tab to friend, the listener becomes the friend page,
			// and then its onOpen runs. If the tab was already current, no change fires and the
			// old listener is called.
			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// IDs are resolved by name on each event; an id matching no button does
					// nothing.
					if (checkedId == GameMResource.getIdByName(getActivity(), "id", "game_fragment_recommend_choose")) {
						mTabHost.setCurrentTabByTag(TAB_RECOMMEND);
						if (mOpenLinstener != null) {
							mOpenLinstener.onOpen();
						}
					}else if (checkedId == GameMResource.getIdByName(getActivity(), "id", "game_fragment_rans_choose")) {
						mTabHost.setCurrentTabByTag(TAB_RANK);
						if (mOpenLinstener != null) {
							mOpenLinstener.onOpen();
						}
					}else if (checkedId == GameMResource.getIdByName(getActivity(), "id", "game_fragment_show_choose")) {
						mTabHost.setCurrentTabByTag(TAB_SHOW);
						if (mOpenLinstener != null) {
							mOpenLinstener.onOpen();
						}
					}else if (checkedId == GameMResource.getIdByName(getActivity(), "id", "game_fragment_friend_choose")) {
						mTabHost.setCurrentTabByTag(TAB_FRIEND);
						if (mOpenLinstener != null) {
							mOpenLinstener.onOpen();
						}
					}else if (checkedId == GameMResource.getIdByName(getActivity(), "id", "game_fragment_me_choose")) {
						mTabHost.setCurrentTabByTag(TAB_ME);
						if (mOpenLinstener != null) {
							mOpenLinstener.onOpen();
						}
					}
				}
			});

		}
	}


	@Override
	public void onOpened() {

	}

	/**
	 * Closing the sliding menu ends the whole host activity.
	 */
	@Override
	public void onClosed() {
		this.getActivity().finish();
	}



	/**
	 * Forwards the result after super, only when a listener has been set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mListener != null) {
			mListener.onActivityResult(requestCode, resultCode, data);
		}
	}

}
