/*
 * Shows a paged list of comments from the server. A header states the total count, and a footer
 * button loads the next page. Construction inflates the layouts by resource name, wires the
 * header, footer and click listeners, then calls initData. With a stored user, initData requests
 * the current page; without one, it starts a visitor login whose outcome arrives on
 * mUserInfoHandler and calls initData again. Each page's items are appended to mComments, and the
 * first page's response is given to the adapter with its data replaced by that list. Network
 * callbacks switch to the UI thread through runOnUiThread before they touch any view.
 */
package com.game.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.adapter.GameCommentAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameComment;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameCommentListView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "CommentListView";

    GameCommentAdapter mAdapter;
    ListView mlvComments;
    Activity mContext;
    private View view;
    private GameUser mUser;
    /**
     * Sent as pageNum. It starts at 1 and is only raised by the "more" button; nothing here resets
     * it.
     */
    private int mPage = 1;
    /**
     * Stays null when the AttributeSet constructor is used; then no uid is posted and the header
     * shows the current user's count.
     */
    private String mUid;

    Button mBtnMore;
    LinearLayout mLayoutProfressLoadMore;
    LinearLayout mLayoutProgress;
    LinearLayout mLayoutError;
    private TextView mTvFavCount;
    /**
     * Items from every loaded page build up here, in the order the pages arrived.
     */
    ArrayList<GameComment.Data> mComments = new ArrayList<GameComment.Data>();


    public GameCommentListView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameCommentListView(Activity context, String uid) {
        super(context);
        mUid = uid;
        initView(context);
    }

    private void initView(Activity context) {
        this.mContext = context;

        // Layouts and ids are resolved from type and name strings through
        // GameMResource.getIdByName rather than from compile-time resource constants.
        view = LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(mContext, "layout", "game_layout_comment_list"), null);
        this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mlvComments = (ListView) findViewById(GameMResource.getIdByName(mContext,"id","game_commend_list_lv_comments"));

        // The footer holds the "more" button and its load-more spinner, and it is added to the
        // ListView before any adapter is set.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(GameMResource.getIdByName(mContext,"layout","game_layout_rank_foot"), null);
        mLayoutProfressLoadMore = (LinearLayout) layout.findViewById(GameMResource.getIdByName(mContext,"id","game_rank_foot_layout_load_more_progress"));
        mBtnMore = (Button) layout.findViewById(GameMResource.getIdByName(mContext,"id","game_rank_foot_btn_more"));
        mBtnMore.setOnClickListener(this);
        mlvComments.addFooterView(layout);

        mTvFavCount = (TextView) LayoutInflater.from(mContext).inflate(GameMResource.getIdByName(mContext,"layout","game_layout_show_head"), null);
        mlvComments.addHeaderView(mTvFavCount);

        mLayoutProgress = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,"id","game_commend_list_layout_progress"));
        mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(mContext,"id","game_commend_list_layout_error"));
        mLayoutError.setOnClickListener(this);
        mlvComments.setOnItemClickListener(this);

        // Calling initData from construction means a request, or a visitor login, starts as soon
        // as the view is built.
        initData();
    }


    final void initData() {
        mUser = GameUserManager.getUserinfo(mContext);
        if (mUser != null) {
            // When offline, only the network settings prompt is shown; no request is made and the
            // visible layouts are left as they are.
            if (!GameAuxiliaryUtils.checkNetState(mContext)) {
                GameAuxiliaryUtils.showNetSetting(mContext);
            } else {
                requestCommentList();
            }
        } else {
            // mUserInfoHandler handles the login result: message 0 runs initData again and message
            // 1 shows the error layout.
            GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
        }
    }

    private void requestCommentList() {
        final String sid = mUser.getSid();
        if (!TextUtils.isEmpty(sid)) {
            GameAuxiliaryUtils.log(TAG + "：" +"requestCommentList");
            NetHttpHandler netHandler = new NetHttpHandler(mContext);
            netHandler.addPostParamete("sid", sid);
            if (!TextUtils.isEmpty(mUid)) {
                netHandler.addPostParamete("uid", mUid);
            }
            // The page number and a fixed page size of 10 are posted as strings, along with the
            // game id.
            netHandler.addPostParamete("pageNum", "" + mPage);
            netHandler.addPostParamete("pageSize", "10");
            netHandler.addPostParamete("gid", GameConfigs.gameId);
            netHandler.setCache(HttpHandler.CacheType.NOCACHE);
            netHandler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {

                @Override
                public void onResponse(int statusCode, String response, byte[] data) {
                    switch (statusCode) {
                        case 200:
                            // An empty 200 body changes nothing on screen: no items are added, no
                            // progress is hidden and no error is shown.
                            if (null == data || data.length == 0) {
                                // 响应正常,返回数据为空
                                break;
                            }
                            showProgress(false);
                            handlerCommentList(data);
                            break;
                        case 503:
                            showError();
                            break;
                        default:
                            // 服务器异常
                            showError();
                            break;
                    }
                }
            });

            netHandler.setRequest("http://www.scoreboard.example:8091/post/postList", HttpHandler.HttpRequestType.POST);
            netHandler.execute();
        } else {
            GameAuxiliaryUtils.log(TAG +"：sid is null");
        }
    }

    final void handlerCommentList(byte[] data) {
        Gson gson = new Gson();
        // The result field decides the path: "SUCCESS" fills the list, "INVALID" (a stale sid)
        // starts a new visitor login, and any other value shows the error layout.
        final GameComment comment = gson.fromJson(new String(data), GameComment.class);
        if (comment.getResult().equals("SUCCESS")) {
            GameAuxiliaryUtils.log(TAG +"：" + comment.toString());
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // This block runs on the UI thread because it changes the header text and the
                    // adapter's data.
                    ArrayList<GameComment.Data> data = comment.getData();
                    handlerTitle(comment.getTotal());
                    if (data != null && data.size() != 0) {
                        mComments.addAll(data);
                        // The first page with items creates the adapter; later pages append to
                        // mComments and only notify. A page with no items still updates the header
                        // and hides the progress layout.
                        if (mAdapter == null) {
                            comment.setData(mComments);
                            mAdapter = new GameCommentAdapter(mContext, comment);
                            mlvComments.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    showProgress(false);
                }

            });
        } else if (comment.getResult().equals("INVALID")) {
            // sid失效
            GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "", GameConfigs.LOGIN_VISITOR, null);
        } else {
            // 服务器异常
            showError();
        }
    }

    // 显示评论总数标题
    final void handlerTitle(int total) {
        if (!TextUtils.isEmpty(mUid)) {
            // When mUid is the current user's own uid, no text is set, so the header keeps
            // whatever it showed before.
            if (!mUid.equals(GameUserManager.getUserinfo(mContext).getUid())) {
                mTvFavCount.setText("他的评论：" + total + "条");
            }
        } else {
            mTvFavCount.setText("我的评论：" + total + "条");
        }
    }

    final void showProgress(final boolean isProgress) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // false shows the list and the "more" button and hides the spinner, progress and
                // error layouts. true hides the list and shows the full-screen progress layout,
                // leaving the footer views unchanged.
                if (!isProgress) {
                    mlvComments.setVisibility(View.VISIBLE);
                    mBtnMore.setVisibility(View.VISIBLE);
                    mLayoutProfressLoadMore.setVisibility(View.GONE);
                    mLayoutProgress.setVisibility(View.GONE);
                    mLayoutError.setVisibility(View.GONE);
                } else {
                    mlvComments.setVisibility(View.GONE);
                    mLayoutProgress.setVisibility(View.VISIBLE);
                    mLayoutError.setVisibility(View.GONE);
                }
            }
        });
    }

    final void showError() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The footer's button and spinner are left unchanged here, because they sit inside
                // the hidden list.
                mlvComments.setVisibility(View.GONE);

                mLayoutProgress.setVisibility(View.GONE);
                mLayoutError.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onItemClick (AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onClick(View v) {
        // For "more", the button is swapped for the spinner and mPage goes from 1 to 2, so the
        // next request posts pageNum "2". An error-layout tap retries the same page, and mComments
        // is not cleared.
        if (v.getId() == GameMResource.getIdByName(mContext,"id","game_rank_foot_btn_more")) {
            mBtnMore.setVisibility(View.GONE);
            mLayoutProfressLoadMore.setVisibility(View.VISIBLE);
            mPage = mPage + 1;
            initData();
        } else if (v.getId() == GameMResource.getIdByName(mContext,"id","game_commend_list_layout_error")) {
            showProgress(true);
            initData();
        }
    }

    /**
     * Only what values 0 and 1 from the login call are handled; any other value is ignored.
     */
    private Handler mUserInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initData();
                    break;
                case 1:

                    showError();
                    break;
            }
        }

    };

}
