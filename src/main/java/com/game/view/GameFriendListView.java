/*
 * Shows the stored user's friends page by page, with a more footer and loading and error panels,
 * and passes a tapped friend's id to an optional listener. Loading takes the same path as the
 * favourites view. initData makes sure a user is stored, otherwise starting a visitor login
 * through FriendListUserHandler. It then checks the network and calls requestFriendList, which
 * posts sid, game id and page. FriendListResponseListener hands the body to handlerQueryUserInfo,
 * which parses it and then posts FriendListSuccessTask, logs in again, or shows the error.
 */
package com.game.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.game.adapter.GameFriendListAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameFriends;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 好友列表
 */
public class GameFriendListView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View view;
    Activity mContext;
    ListView mLvFriends;
    LinearLayout mLayoutProgress;
    LinearLayout mLayoutError;
    LinearLayout mLayoutProfressLoadMore;
    Button mBtnMore;
    /**
     * 1-based page number sent as pageNum. It goes up by one on each more click and is never
     * reset, so an error retry asks for the current page again.
     */
    private int mPage = 1;
    /**
     * Every page received so far, in arrival order, shared with the adapter. There is no header
     * view, so list positions match indices here.
     */
    ArrayList<GameFriends.Data> mFriends = new ArrayList<GameFriends.Data>();
    GameFriendListAdapter mAdapter;
    private GameUser mUser;
    /**
     * Made with the default Handler constructor, so it is bound to the looper of the thread that
     * builds this view.
     */
    private Handler mUserInfoHandler = new FriendListUserHandler(this);
    /**
     * Optional. While it is null, tapping a row does nothing.
     */
    private onChooseFriendListener mListener;
    private static final String TAG = "FriendListView";

    public GameFriendListView(Activity context) {
        super(context);
        initView(context);
    }

    public GameFriendListView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the friend-list layout, adds the more footer to the list, wires the click handlers
     * and starts the first load. Every resource id is looked up by name through GameMResource.
     */
    private void initView(Activity context) {
        mContext = context;
        view = LayoutInflater.from(mContext)
                .inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_friend_list"),
                        null);
        addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mLvFriends = (ListView) findViewById(GameMResource.getIdByName(mContext, "id",
                "game_friend_list_lv_friends"));
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                GameMResource.getIdByName(mContext, "layout", "game_layout_rank_foot"), null);
        mLayoutProfressLoadMore = (LinearLayout) layout.findViewById(GameMResource.getIdByName(
                mContext, "id", "game_rank_foot_layout_load_more_progress"));
        mBtnMore = (Button) layout.findViewById(GameMResource.getIdByName(mContext, "id",
                "game_rank_foot_btn_more"));
        mBtnMore.setOnClickListener(this);
        mLvFriends.addFooterView(layout);

        mLayoutProgress = (LinearLayout) findViewById(GameMResource.getIdByName(mContext, "id",
                "game_friend_list_layout_progress"));
        mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(mContext, "id",
                "game_friend_list_layout_error"));
        mLayoutError.setOnClickListener(this);

        mLvFriends.setOnItemClickListener(this);
        initData();
    }

    /**
     * Entry point for every load: the first one, more, error retry, and after login. If the
     * network check fails, it only opens the network settings and leaves the panels unchanged.
     */
    final void initData() {
        mUser = GameUserManager.getUserinfo(mContext);
        if (mUser == null) {
            // With no stored user, a visitor login reports to mUserInfoHandler, which calls back
            // into this method on success.
            GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
        } else {
            boolean isNetOk = GameAuxiliaryUtils.checkNetState(mContext);
            if (!isNetOk) {
                GameAuxiliaryUtils.showNetSetting(mContext);
            } else {
                requestFriendList();
            }
        }
    }

    /**
     * Posts sid, game id, pageNum and a fixed pageSize of 10 with caching off. Unlike the
     * favourites request it sends no uid, so the list always follows the stored session.
     */
    private void requestFriendList() {
        String sid = mUser.getSid();
        // An empty sid sends no request and only logs, so the view keeps whatever state it had.
        if (!TextUtils.isEmpty(sid)) {
            GameAuxiliaryUtils.log(TAG+"："+"requestUserInfo");
            NetHttpHandler handler = new NetHttpHandler(mContext);
            handler.addPostParamete("sid", sid);
            handler.addPostParamete("gid", GameConfigs.gameId);
            handler.addPostParamete("pageNum", mPage + "");
            handler.addPostParamete("pageSize", "10");
            handler.setCache(HttpHandler.CacheType.NOCACHE);
            handler.setHttpHandlerListener(new FriendListResponseListener(this));
            handler.setRequest("http://api.service.example:8091/account/followers",
                    HttpHandler.HttpRequestType.POST);
            handler.execute();
        } else {
            GameAuxiliaryUtils.log(TAG+"："+"sid is null");
        }
    }

    /**
     * Converts dp to pixels using the screen density, and rounds by adding 0.5 before the int cast
     * truncates. For example, 11dp at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The bytes are decoded with the platform default charset. SUCCESS posts the page, INVALID
     * starts a visitor login that reloads on success, and any other result shows the error.
     */
    final void handlerQueryUserInfo(byte[] data) {
        GameFriends user = new Gson().fromJson(new String(data), GameFriends.class);
        if (user.getResult().equals("SUCCESS")) {
            GameAuxiliaryUtils.log(TAG+"："+ user.toString());
            mContext.runOnUiThread(new FriendListSuccessTask(this, user));
        } else if (user.getResult().equals("INVALID")) {
            GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
        } else {
            showError();
        }
    }

    /**
     * Posts to the UI thread, so the response listener can call this from whichever thread
     * delivers the result.
     */
    final void showProgress(boolean show) {
        mContext.runOnUiThread(new FriendListProgressTask(this, show));
    }

    final void showError() {
        mContext.runOnUiThread(new FriendListErrorTask(this));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // More hides the button and shows the footer spinner until FriendListProgressTask(false)
        // swaps them back, then loads the next page.
        if (v.getId() == GameMResource.getIdByName(mContext, "id", "game_rank_foot_btn_more")) {
            mBtnMore.setVisibility(View.GONE);
            mLayoutProfressLoadMore.setVisibility(View.VISIBLE);
            mPage++;
            initData();
        } else if (v.getId() == GameMResource.getIdByName(mContext, "id",
                "game_friend_list_layout_error")) {
            // Tapping the error panel shows the full-screen progress and retries with the same
            // mPage.
            showProgress(true);
            initData();
        }
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The footer row sits at position mFriends.size(). The bound check stops a tap on it from
        // reaching the listener or indexing past the list.
        if (mListener != null && position < mFriends.size()) {
            mListener.onChoose(mFriends.get(position).getId());
        }
    }

    public void setOnChooseFriendListener(onChooseFriendListener listener) {
        mListener = listener;
    }

}
