/*
 * Shows a paged list of posts from the server, with a header showing today's new-post total and a
 * footer button that loads the next page. Construction wires the views and calls initData, which
 * needs a stored user. Without one it starts a visitor login, and mHandler calls initData again on
 * success. With a user and a network connection, requestShowData posts a request for page mPage,
 * and handlerShowData appends the results to mPosts, the list the adapter reads. mPage and isEnd
 * carry the paging state between loads, and two listener setters let the host react to the send
 * button and to post clicks.
 */
package com.game.view;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.GameMimePage;
import com.game.adapter.GameShowAdapter;
import com.game.base.GameMResource;
import com.game.bean.GamePosts;
import com.game.bean.GamePosts.Data;
import com.game.bean.GameUser;
import com.game.net.HttpHandler.CacheType;
import com.game.net.HttpHandler.HttpHandlerListener;
import com.game.net.HttpHandler.HttpRequestType;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameShowView extends LinearLayout implements OnClickListener,
        OnScrollListener, OnItemClickListener {
    /**
     * Called only from the send button, and only when the user is logged in with a non-visitor
     * account.
     */
    private onOpenPostSendlListener mListenerSend;
    /**
     * Receives the tid of the post at the clicked row.
     */
    private onOpenPostDetailListener mListener;
    Activity mContext;
    private LinearLayout mLayoutButton;
    private Button mBtnSend;
    ListView mListView;
    LinearLayout mLayoutFoot;
    LinearLayout mLayoutProfressLoadMore;
    Button mBtnMore;
    GameShowAdapter mAdapter;
    /**
     * Grows across pages and is never cleared; the adapter is built on this same list, so
     * appending and calling notifyDataSetChanged shows the new rows.
     */
    ArrayList<Data> mPosts = new ArrayList<Data>();

    /**
     * One-based page number sent as pageNum; load more increments it before requesting, and
     * nothing here resets it.
     */
    int mPage = 1;
    /**
     * Set once the last page has loaded; after that onScrollStateChanged always keeps the send
     * button visible.
     */
    boolean isEnd = false;
    private static final String TAG = "ShowView";

    LinearLayout mLayoutProgress;
    LinearLayout mLayoutError;
    RelativeLayout mLayoutContent;
    TextView mTvPostCount;
    private GameUser mUser;

    public void setOnOpenPostSendistener(onOpenPostSendlListener mListenerSend) {
        this.mListenerSend = mListenerSend;
    }

    private View view;

    public GameShowView(Activity context) {
        super(context);
        initView(context);
    }

    public GameShowView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Resource ids are resolved by name at runtime. The header and footer are attached here,
     * before any adapter exists; the adapter is set later in handlerShowData.
     */
    private void initView(Activity context) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(
                GameMResource.getIdByName(mContext, "layout",
                        "game_layout_show"), null);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mListView = (ListView) findViewById(GameMResource.getIdByName(mContext,
                "id", "game_show_lv_show"));
        mListView.setOnScrollListener(this);

        mTvPostCount = (TextView) LayoutInflater.from(mContext).inflate(
                GameMResource.getIdByName(mContext, "layout",
                        "game_layout_show_head"), null);
        // The header takes list position 0, which is why onItemClick subtracts one from the
        // position.
        mListView.addHeaderView(mTvPostCount);

        mLayoutFoot = (LinearLayout) LayoutInflater.from(mContext).inflate(
                GameMResource.getIdByName(mContext, "layout",
                        "game_layout_rank_foot"), null);
        mLayoutProfressLoadMore = (LinearLayout) mLayoutFoot
                .findViewById(GameMResource.getIdByName(mContext, "id",
                        "game_rank_foot_layout_load_more_progress"));
        mBtnMore = (Button) mLayoutFoot.findViewById(GameMResource
                .getIdByName(mContext, "id", "game_rank_foot_btn_more"));
        mBtnMore.setOnClickListener(this);
        // The footer holds the load-more button and its progress row, and is removed once the last
        // page has arrived.
        mListView.addFooterView(mLayoutFoot);

        mListView.setOnItemClickListener(this);

        mLayoutContent = (RelativeLayout) findViewById(GameMResource
                .getIdByName(mContext, "id", "game_show_layout_content"));
        mBtnSend = (Button) findViewById(GameMResource.getIdByName(mContext,
                "id", "game_show_btn_send_new"));
        mBtnSend.setOnClickListener(this);
        mLayoutProgress = (LinearLayout) findViewById(GameMResource
                .getIdByName(mContext, "id", "game_show_layout_progress"));
        mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(
                mContext, "id", "game_show_layout_error"));
        mLayoutError.setOnClickListener(this);

        // Starts the first load during construction.
        initData();

    }

    /**
     * Takes one of three paths: no user starts a visitor login, a user with no network opens the
     * network settings, and a user with network requests the current page.
     */
    final void initData() {
        mUser = GameUserManager.getUserinfo(mContext);
        if (mUser != null) {
            boolean isConnNet = GameAuxiliaryUtils.checkNetState(mContext);
            if (!isConnNet) {
                GameAuxiliaryUtils.showNetSetting(mContext);
            } else {
                requestShowData();
            }
        } else {
            // The login result reaches mHandler, whose LOGIN_SUCCESS case re-enters initData, this
            // time with a stored user.
            GameAuxiliaryUtils.login(mContext, mHandler, "", "",
                    GameConfigs.LOGIN_VISITOR,
                    GameMimePage.INSTANCE.mLis);
        }
    }

    /**
     * Expects mUser to be non-null, which initData ensures. With an empty sid it only logs, and no
     * request or error view follows.
     */
    private void requestShowData() {
        String sid = mUser.getSid();
        if (!TextUtils.isEmpty(sid)) {
            GameAuxiliaryUtils.log(TAG + "：requestShowData");
            NetHttpHandler handler = new NetHttpHandler(mContext);
            handler.addPostParamete("sid", sid);
            handler.addPostParamete("pageNum", String.valueOf(mPage));
            // The page size is fixed at ten, so with mPage at 3 the request asks for the third
            // ten-item page.
            handler.addPostParamete("pageSize", "10");
            handler.addPostParamete("gid", GameConfigs.gameId);
            // Caching is turned off, so every page and every retry goes to the server.
            handler.setCache(CacheType.NOCACHE);
            handler.setHttpHandlerListener(new HttpHandlerListener() {

                @Override
                public void onResponse(int statusCode,
                        String headerField, byte[] body) {
                    GameAuxiliaryUtils.log(TAG + "：" + new String(body));
                    // A 200 response with an empty body changes nothing on screen; 503 and every
                    // other code show the error layout.
                    switch (statusCode) {
                    case 200:
                        if (body != null && body.length != 0) {
                            handlerShowData(body);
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
            handler.setRequest("http://www.posts-service.example:8091/post/list", HttpRequestType.POST);
            handler.execute();
        } else {
            GameAuxiliaryUtils.log(TAG + "：sid is null");
        }
    }

    /**
     * Gson maps the JSON body onto GamePosts. SUCCESS appends the page, INVALID starts a visitor
     * login whose success reloads through mHandler, and any other result shows the error layout.
     * List changes are posted with runOnUiThread, so the callback may arrive on any thread.
     */
    final void handlerShowData(byte[] data) {
        final GamePosts posts = new Gson().fromJson(new String(data),
                GamePosts.class);
        if (posts.getResult().equals("SUCCESS")) {
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mPosts.addAll(posts.getData());
                    // The adapter is created only on the first successful page; later pages just
                    // notify it.
                    if (mAdapter == null) {
                        mAdapter = new GameShowAdapter(mContext, mPosts,
                                GameConfigs.TYPE_SHOW);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    mTvPostCount.setText("今日新帖总数：" + posts.getTotal() + "条");

                    // If pageCount is 3, pages 1 and 2 keep the footer. Loading page 3 makes 3 >=
                    // 3, which sets isEnd and removes the footer. A pageCount of 0 or 1 ends
                    // paging after the first page.
                    int pageCount = posts.getPageCount();
                    if (mPage >= pageCount) {
                        isEnd = true;
                        mListView.removeFooterView(mLayoutFoot);
                    }
                    // Brings back the load-more button, hides its spinner and shows the content.
                    showProgress(false);
                }
            });

        } else if (posts.getResult().equals("INVALID")) {
            GameAuxiliaryUtils.login(mContext, mHandler, "", "",
                    GameConfigs.LOGIN_VISITOR,
                    GameMimePage.INSTANCE.mLis);
        } else {
            showError();
        }
    }

    /**
     * Hides the content and the progress view and shows the error layout; tapping that layout
     * retries through onClick.
     */
    final void showError() {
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
     * True swaps the content for the full-screen progress view. False shows the content again and
     * resets the footer to its button.
     */
    final void showProgress(final boolean isShow) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isShow) {
                    mLayoutContent.setVisibility(View.GONE);
                    mLayoutProgress.setVisibility(View.VISIBLE);
                    mLayoutError.setVisibility(View.GONE);
                } else {
                    mBtnMore.setVisibility(View.VISIBLE);
                    mLayoutProfressLoadMore.setVisibility(View.GONE);
                    mLayoutContent.setVisibility(View.VISIBLE);
                    mLayoutProgress.setVisibility(View.GONE);
                    mLayoutError.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Receives the results of GameAuxiliaryUtils.login. Success reloads through initData, failure
     * shows the error layout, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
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
        };
    };

    @Override
    public void onClick(View v) {
        // Ids are resolved from resource names on every click and compared with the clicked view's
        // id.
        if (v.getId() == GameMResource.getIdByName(mContext, "id",
                "game_show_btn_send_new")) {
            boolean isLogin = GameUserManager.hasLogin(mContext);
            boolean isVisitor = GameUserManager.isVisitorLogin(mContext);
            // Visitors and logged-out users get a toast instead of the send screen.
            if (isLogin && !isVisitor) {
                if (mListenerSend != null) {
                    mListenerSend.onOpenSend();
                }
            } else {
                GameAuxiliaryUtils.toast(mContext, "请登录后重试");
            }
        } else if (v.getId() == GameMResource.getIdByName(mContext, "id",
                "game_show_layout_error")) {
            // Retry shows the progress view and then reloads the current mPage.
            showProgress(true);
            initData();
        } else if (v.getId() == GameMResource.getIdByName(mContext, "id",
                "game_rank_foot_btn_more")) { // 加载更多
            // Swaps the button for the footer spinner and asks for the next page. If that request
            // fails, mPage stays incremented, so a later retry requests the same page again.
            mBtnMore.setVisibility(View.GONE);
            mLayoutProfressLoadMore.setVisibility(View.VISIBLE);
            mPage++;
            initData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position 0 is the header view
        int index = position - 1;
        // Position 0 (the header) gives index -1, and the footer's position gives an index equal
        // to mPosts.size(); both are rejected. Position 3 opens the post at index 2.
        if (mListener != null && mPosts != null && mPosts.size() != 0
                && index >= 0 && index < mPosts.size()) {
            mListener.onOpenPost(mPosts.get(index).getTid());
        }
    }

    public void setOnOpenPostDetailListener(onOpenPostDetailListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * Before the last page, the send button is hidden whenever the last list position, the footer,
     * is visible, and shown otherwise. Once isEnd is set it stays visible.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isEnd) {
            mBtnSend.setVisibility(View.VISIBLE);
        } else {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                mBtnSend.setVisibility(View.GONE);
            } else {
                mBtnSend.setVisibility(View.VISIBLE);
            }
        }
    }

}
