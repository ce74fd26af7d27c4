/*
 * Shows a user's favourite posts page by page, with a count heading, a more footer, and loading
 * and error panels. initData makes sure a user is stored, starting a visitor login whose
 * FavListUserHandler reruns initData on success. It then checks the network and calls
 * requestFavList, which posts sid, page and game id. FavListResponseListener passes the body to
 * handlerFavList, which parses the JSON and then posts FavListSuccessTask, logs in again on
 * INVALID, or shows the error. The helper tasks write straight into the package-private fields
 * here, and they run through runOnUiThread.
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
import android.widget.TextView;

import com.game.adapter.GameShowAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameFavs;
import com.game.bean.GamePosts;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 收藏列表
 */
public class GameFavListView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "FavListView";
    private View view;
    Activity mContext;
    ListView mlvFavs;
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
     * Every page received so far, in arrival order. The adapter shares this list, so change it on
     * the UI thread and then call notifyDataSetChanged.
     */
    ArrayList<GamePosts.Data> mFavs = new ArrayList<GamePosts.Data>();
    GameShowAdapter mAdapter;
    private GameUser mUser;
    /**
     * Made with the default Handler constructor, so it is bound to the looper of the thread that
     * builds this view.
     */
    private Handler mUserInfoHandler = new FavListUserHandler(this);
    private TextView mTvFavCount;
    /**
     * Whose favourites to show. Only the uid constructor sets it. When it is empty, the request
     * leaves out uid and the heading reads as the viewer's own list.
     */
    private String mUid;

    public GameFavListView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameFavListView(Activity context, String uid) {
        super(context);
        mUid = uid;
        initView(context);
    }

    /**
     * Inflates the friend-list layout, then adds the more footer and the count heading to the
     * list. It also wires the click handlers and starts the first load. Every resource id is
     * looked up by name through GameMResource.
     */
    private void initView(Activity context) {
        mContext = context;
        view = LayoutInflater.from(mContext)
                .inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_friend_list"),
                        null);
        addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mlvFavs = (ListView) findViewById(GameMResource.getIdByName(mContext, "id",
                "game_friend_list_lv_friends"));
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                GameMResource.getIdByName(mContext, "layout", "game_layout_rank_foot"), null);
        mLayoutProfressLoadMore = (LinearLayout) layout.findViewById(GameMResource.getIdByName(
                mContext, "id", "game_rank_foot_layout_load_more_progress"));
        mBtnMore = (Button) layout.findViewById(GameMResource.getIdByName(mContext, "id",
                "game_rank_foot_btn_more"));
        mBtnMore.setOnClickListener(this);
        mlvFavs.addFooterView(layout);

        // The root of the inflated head layout is cast straight to TextView, so that layout's root
        // must be a TextView.
        mTvFavCount = (TextView) LayoutInflater.from(context).inflate(GameMResource.getIdByName(context, "layout", "game_layout_show_head"), null);
        mlvFavs.addHeaderView(mTvFavCount);

        mLayoutProgress = (LinearLayout) findViewById(GameMResource.getIdByName(mContext, "id",
                "game_friend_list_layout_progress"));
        mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(mContext, "id",
                "game_friend_list_layout_error"));
        mLayoutError.setOnClickListener(this);

        mlvFavs.setOnItemClickListener(this);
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
                requestFavList();
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // More hides the button and shows the footer spinner until FavListProgressTask(false)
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

    private void requestFavList() {
        String sid = mUser.getSid();
        // An empty sid sends no request and only logs, so the view keeps whatever state it had.
        if (!TextUtils.isEmpty(sid)) {
            GameAuxiliaryUtils.log(TAG+"："+"requestFavList");
            NetHttpHandler handler = new NetHttpHandler(mContext);
            handler.addPostParamete("sid", sid);
            if(!TextUtils.isEmpty(mUid)){
                handler.addPostParamete("uid", mUid);
            }
            // The page size is fixed at 10. After two more clicks, mPage is 3 and pageNum is sent
            // as "3".
            handler.addPostParamete("pageNum", mPage + "");
            handler.addPostParamete("pageSize", "10");
            handler.addPostParamete("gid", GameConfigs.gameId);
            handler.setCache(HttpHandler.CacheType.NOCACHE);
            handler.setHttpHandlerListener(new FavListResponseListener(this));
            handler.setRequest("http://api.service.example:8091/post/favList",
                    HttpHandler.HttpRequestType.POST);
            handler.execute();
        } else {
            GameAuxiliaryUtils.log(TAG+"："+"sid is null");
        }
    }

    final void handlerFavList(byte[] data) {
        // The bytes are decoded with the platform default charset. SUCCESS posts the page, INVALID
        // starts a visitor login that reloads on success, and any other result shows the error.
        GameFavs favs = new Gson().fromJson(new String(data), GameFavs.class);
        if (favs.getResult().equals("SUCCESS")) {
            GameAuxiliaryUtils.log(TAG+"："+ favs.toString());
            mContext.runOnUiThread(new FavListSuccessTask(this, favs));
        } else if (favs.getResult().equals("INVALID")) {
            GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
        } else {
            showError();
        }
    }

    /**
     * Sets the heading for the viewer's own list (no uid) or for a different user's uid. A uid
     * equal to the stored user's uid leaves the heading text unchanged.
     */
    final void handlerTitle(int count) {
        if (!TextUtils.isEmpty(mUid)) {
            if (!mUid.equals(GameUserManager.getUserinfo(mContext).getUid())) {
                mTvFavCount.setText("他的收藏："+count+"条");
            }
        }else{
            mTvFavCount.setText("我的收藏："+count+"条");
        }
    }

    /**
     * Posts to the UI thread, so the response listener can call this from whichever thread
     * delivers the result.
     */
    final void showProgress(boolean show) {
        mContext.runOnUiThread(new FavListProgressTask(this, show));
    }

    final void showError() {
        mContext.runOnUiThread(new FavListErrorTask(this));
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    }

}
