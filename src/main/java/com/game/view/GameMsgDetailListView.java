/*
 * Shows a paged private-message conversation with one other user and lets the signed-in user send
 * messages and resend failed ones. initView builds the layout and calls initData, which either
 * requests a page of messages or starts a visitor login whose callback re-enters initData. Each
 * loaded page is put at the top of the shared mMsgs list, and the adapter is rebuilt over it. Sent
 * messages are appended to the same list, marked failed or not, and onRetry resends one by setting
 * isRetry and mRetryPos before calling requestSendMsg. Every view change goes through
 * runOnUiThread.
 */
package com.game.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.game.adapter.GameMsgDetailAdapter;
import com.game.base.GameMResource;
import com.game.bean.GameDetailMsgs;
import com.game.bean.GameMsgData;
import com.game.bean.GameUser;
import com.game.net.HttpHandler;
import com.game.net.NetHttpHandler;
import com.game.utils.GameAuxiliaryUtils;
import com.game.utils.GameConfigs;
import com.game.utils.GameUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 私信详情View
 * File Name:GameMsgDetailListView.java
 */
public class GameMsgDetailListView extends LinearLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener, onRetrySendMsgListener {
    /**
     * Prefix for every log line written by this view.
     */
    private static final String TAG = "GameMsgDetailListView";

    /**
     * Serves both as the inflater context and as the Activity whose runOnUiThread carries all view
     * updates.
     */
    Activity mContext;
    private View view;
    /**
     * 点击加载更多页码
     */
    int mPage = 1;

    /**
     * 用户信息
     */
    private GameUser mUser;

    /**
     * 私信信息列表
     */
    ListView mlvMsgs;

    /**
     * 加载更多可见Layout
     */
    LinearLayout mLayoutProfressLoadMore, mLayoutListHead;

    /**
     * 加载更多按钮
     */
    Button mBtnMore;

    /**
     * 其他用户uid
     */
    private String mUid;

    /**
     * 用户私信发送LinearLayout
     */
    LinearLayout mLayoutSend;
    /**
     * 私信内容
     */
    EditText mEtContent;

    /**
     * 发送对话框
     */
    ProgressDialog mDialog;

    /**
     * 私信列表
     */
    ArrayList<GameMsgData> mMsgs = new ArrayList<GameMsgData>();

    /**
     * Stays null until the first non-empty page arrives; sendMsg treats null as "list not loaded
     * yet".
     */
    GameMsgDetailAdapter mAdapter;

    /**
     * 私信详情对象
     */
    GameDetailMsgs mGameDetailMsgs;

    /**
     * 进度Layout
     */
    LinearLayout mLayoutProgress;

    /**
     * 错误Layout
     */
    LinearLayout mLayoutError;

    /**
     * Same setup as the uid constructor, but mUid is left unset here.
     */
    public GameMsgDetailListView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameMsgDetailListView(Activity context, String uid) {
        super(context);
        mUid = uid;
        initView(context);
    }

    private void initView(Activity context) {
        mContext = context;
        // The layout is added before any findViewById below, because those lookups search this
        // view's children.
        view = LayoutInflater.from(mContext).inflate(
                GameMResource.getIdByName(mContext, "layout",
                        "game_layout_msg_list"), null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // One dialog is reused for every send: requestSendMsg shows it and the two result handlers
        // dismiss it.
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("发送中...");
        mlvMsgs = (ListView) findViewById(GameMResource.getIdByName(mContext,
                "id", "game_msg_list_lv_msgs"));
        // Keeps the list scrolled to its last row when data changes, such as after a sent message
        // is appended.
        mlvMsgs.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // The "rank foot" layout is reused here as the list header; it holds the load-more button
        // and that button's progress row.
        mLayoutListHead = (LinearLayout) LayoutInflater.from(mContext).inflate(
                GameMResource.getIdByName(mContext, "layout",
                        "game_layout_rank_foot"), null);
        mLayoutProfressLoadMore = (LinearLayout) mLayoutListHead
                .findViewById(GameMResource.getIdByName(mContext, "id",
                        "game_rank_foot_layout_load_more_progress"));
        mLayoutSend = (LinearLayout) findViewById(GameMResource.getIdByName(
                mContext, "id", "game_msg_list_layout_send"));

        mBtnMore = (Button) mLayoutListHead.findViewById(GameMResource
                .getIdByName(mContext, "id", "game_rank_foot_btn_more"));
        mBtnMore.setOnClickListener(this);
        // The header is added here, before handlerMsgList ever calls setAdapter, so it sits at
        // position 0 and shifts message rows down by one.
        mlvMsgs.addHeaderView(mLayoutListHead);

        mEtContent = (EditText) findViewById(GameMResource.getIdByName(mContext,
                "id", "game_msg_list_et_content"));
        findViewById(
                GameMResource.getIdByName(mContext, "id", "game_msg_list_btn_send"))
                .setOnClickListener(this);

        mLayoutProgress = (LinearLayout) findViewById(GameMResource
                .getIdByName(mContext, "id", "game_msg_list_layout_progress"));
        mLayoutError = (LinearLayout) findViewById(GameMResource.getIdByName(
                mContext, "id", "game_msg_list_layout_error"));
        // Tapping the error layout retries the load through onClick.
        mLayoutError.setOnClickListener(this);

        mlvMsgs.setOnItemClickListener(this);
        // Loading starts as soon as the view is built.
        initData();
    }

    /**
     * Method Name: initData
     * Description: 私信列表获取
     */
    final void initData() {
        // The user is re-read on each call, so a call coming from the login callback picks up the
        // newly logged-in user.
        mUser = GameUserManager.getUserinfo(mContext);
        if (mUser != null) {
            boolean isNet = GameAuxiliaryUtils.checkNetState(mContext);
            if (!isNet) {
                GameAuxiliaryUtils.showNetSetting(mContext);
            } else {
                requestMsgList();
            }
        } else {
            // The login result comes back through mUserInfoHandler: what 0 reruns initData and
            // what 1 shows the error layout.
            GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
                    GameConfigs.LOGIN_VISITOR, null);
        }
    }

    /**
     * 登录回调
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
                default:
                    break;
            }
        }

    };

    /**
     * Method Name: onClick
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click and compared with the clicked view's
        // id.
        if (v.getId() == GameMResource.getIdByName(mContext, "id",
                "game_rank_foot_btn_more")) {
            mBtnMore.setVisibility(GONE);
            mLayoutProfressLoadMore.setVisibility(VISIBLE);
            // The page number is raised before loading, so the request asks for the next page,
            // which handlerMsgList inserts above the rows already shown.
            mPage++;
            initData();
        } else if (v.getId() == GameMResource.getIdByName(mContext, "id",
                "game_msg_list_layout_error")) {
            showProgress(true);
            initData();
        } else if (v.getId() == GameMResource.getIdByName(mContext, "id",
                "game_msg_list_btn_send")) {
            sendMsg();
        }
    }

    /**
     * Method Name: sendMsg
     * Description: 发送私信
     */
    private void sendMsg() {
        String content = mEtContent.getText().toString().trim();
        // With no adapter, mGameDetailMsgs may not hold data yet, so a tap on send does nothing.
        if (mAdapter == null) {
            // 私信列表加载前不发送
        } else if (!TextUtils.isEmpty(content)) {
            // The new message takes its id and sender from the first item of the last loaded page;
            // the 0 and false arguments are passed as they stand.
            GameMsgData msg = mGameDetailMsgs.getData().get(0);
            GameMsgData data = new GameMsgData(msg.getId(), msg.getSender(), 0,
                    content, System.currentTimeMillis(), false);
            // Cleared so that the result appends a new row instead of updating the row at
            // mRetryPos.
            isRetry = false;
            requestSendMsg(data);
        } else {
            GameAuxiliaryUtils.toast(mContext, "请输入私信内容");
        }
    }

    /**
     * Method Name: requestSendMsg
     * Description: 获取私信发送
     */
    private void requestSendMsg(GameMsgData msg) {
        // Without a sid, the method only logs; no dialog is shown and no request is sent.
        String sid = mUser.getSid();
        if (!TextUtils.isEmpty(sid)) {
            mDialog.show();
            final GameMsgData data = msg;
            // Both values are captured now, so the response is routed by the mode that was current
            // when this request was made.
            final boolean retry = isRetry;
            GameAuxiliaryUtils.log(TAG + "：requestSendMsg");
            NetHttpHandler handler = new NetHttpHandler(mContext);
            handler.addPostParamete("sid", sid);
            handler.addPostParamete("uid", mUid);
            handler.addPostParamete("gid", GameConfigs.gameId);
            handler.addPostParamete("text", msg.getMsg());

            handler.setCache(HttpHandler.CacheType.NOCACHE);
            handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
                @Override
                public void onResponse(int statusCode, String error, byte[] body) {
                    switch (statusCode) {
                        case 200:
                            // A 200 reply is handled only when its body is non-empty.
                            if (body != null && body.length != 0) {
                                if (retry) {
                                    handlerRetrySendMsgResult(body, data);
                                } else {
                                    handlerSendMsgResult(body, data);
                                }
                                showProgress(false);
                            }
                            break;
                        case 503:
                        // Every other status, 503 included, goes to the same handler with the body
                        // as received; without "SUCCESS" in it, the message is marked failed.
                        default:
                            // 发送失败：私信标为失败，可点击重发
                            if (retry) {
                                handlerRetrySendMsgResult(body, data);
                            } else {
                                handlerSendMsgResult(body, data);
                            }
                            break;
                    }
                }
            });
            handler.setRequest("http://www.msgservice.example:8091/post/sendmsg",
                    HttpHandler.HttpRequestType.POST);
            handler.execute();
        } else {
            GameAuxiliaryUtils.log(TAG + "：sid is null");
        }
    }

    /**
     * Method Name: handlerSendMsgResult
     * Description: 处理发送私信结果
     *
     * @param body
     */
    final void handlerSendMsgResult(final byte[] body, final GameMsgData msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success is decided by looking for the substring "SUCCESS" in the raw body. The
                // message is appended either way, so a failed one stays visible with its fail flag
                // and can be resent.
                if (new String(body).contains("SUCCESS")) {
                    msg.setFail(false);
                    mMsgs.add(msg);
                } else {
                    msg.setFail(true);
                    mMsgs.add(msg);
                }
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                // The input is cleared after both outcomes.
                mEtContent.setText("");
            }
        });
    }

    /**
     * Index into mMsgs of the message being resent; set only by onRetry.
     */
    int mRetryPos;
    boolean isRetry = false;

    final void handlerRetrySendMsgResult(final byte[] body, final GameMsgData msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (new String(body).contains("SUCCESS")) {
                    // Only a success changes the row; on failure the row keeps its fail flag and
                    // is not appended again.
                    mMsgs.get(mRetryPos).setFail(false);
                }
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                mAdapter.notifyDataSetChanged();
                mEtContent.setText("");
            }
        });
    }

    /**
     * Method Name: requestMsgList
     * Description: 获取私信列表
     */
    private void requestMsgList() {
        String sid = mUser.getSid();
        if (!TextUtils.isEmpty(sid)) {
            GameAuxiliaryUtils.log(TAG + "：requestMsgList");
            NetHttpHandler handler = new NetHttpHandler(mContext);
            handler.addPostParamete("sid", sid);
            handler.addPostParamete("uid", mUid);
            handler.addPostParamete("gid", GameConfigs.gameId);
            // Pages hold 10 items each, and pageNum comes from mPage, which starts at 1.
            handler.addPostParamete("pageNum", mPage + "");
            handler.addPostParamete("pageSize", "10");

            handler.setCache(HttpHandler.CacheType.NOCACHE);
            handler.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
                @Override
                public void onResponse(int statusCode, String error, byte[] body) {
                    switch (statusCode) {
                        case 200:
                            if (body != null && body.length != 0) {
                                showProgress(false);
                                handlerMsgList(body);
                            }
                            break;
                        case 503:
                            // A 503 and any other non-200 status both show the error layout.
                            showError();
                            break;
                        default:
                            showError();
                            break;
                    }
                }
            });
            handler.setRequest("http://www.msgservice.example:8091/post/pmsgDialogue",
                    HttpHandler.HttpRequestType.POST);
            handler.execute();
        } else {
            GameAuxiliaryUtils.log(TAG + "：sid is null");
        }
    }

    /**
     * Method Name: handlerMsgList
     * Description: 处理私信列表
     *
     * @param body
     */
    final void handlerMsgList(byte[] body) {
        Gson gson = new Gson();
        // The JSON is parsed on the calling thread; only the list and view changes are posted to
        // the UI thread.
        mGameDetailMsgs = gson.fromJson(new String(body),
                GameDetailMsgs.class);
        String result = mGameDetailMsgs.getResult();
        // 1：成功
        if (result.equals("SUCCESS")) {
            GameAuxiliaryUtils.log(TAG + "：" + mGameDetailMsgs.toString());
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ArrayList<GameMsgData> msgs = mGameDetailMsgs.getData();
                    if (msgs != null && msgs.size() != 0) {
                        // Older pages go above the current rows. For example, after page 1 fills
                        // indexes 0–9, page 2's ten items take 0–9 and the earlier ones move to
                        // 10–19.
                        mMsgs.addAll(0, msgs);
                        // A new adapter is built for each page over the same mMsgs list, and this
                        // view is registered for retry taps.
                        mAdapter = new GameMsgDetailAdapter(mContext, mMsgs, mGameDetailMsgs);
                        mAdapter.setOnRetrySendMsgListener(GameMsgDetailListView.this);
                        mlvMsgs.setAdapter(mAdapter);
                        if (mPage == 1) {
                            // On the first page, the list jumps to its last row, so the newest
                            // messages show at the bottom.
                            mlvMsgs.setSelection(mMsgs.size());
                        }
                        int page = mGameDetailMsgs.getPageCount();
                        // Once the current page reaches the server's page count, the load-more
                        // header is removed. For example, with a pageCount of 3, it goes after the
                        // third page loads.
                        if (mPage >= page) {
                            mlvMsgs.removeHeaderView(mLayoutListHead);
                        }
                    }
                    // Also shows the load-more button again and hides its small progress row.
                    showProgress(false);
                }
            });
            // 2：无效，重新登录
        } else if (result.equals("INVALID")) {
            // An INVALID result starts login again; on success, the callback reruns initData with
            // the same mPage.
            GameAuxiliaryUtils.login(mContext, mUserInfoHandler, "", "",
                    GameConfigs.LOGIN_VISITOR, null);
            // 3：请求异常
        } else {
            showError();
        }
    }

    /**
     * Method Name: showProgress
     * Description: 显示进度
     *
     * @param flag 为true时，显示进度，反之，显示ListView
     */
    final void showProgress(final boolean flag) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // false shows the list, the send bar and the more button, and hides all progress
                // and error rows; true hides the list and send bar behind the full progress
                // layout.
                if (!flag) {
                    mlvMsgs.setVisibility(View.VISIBLE);
                    mLayoutSend.setVisibility(VISIBLE);
                    mBtnMore.setVisibility(View.VISIBLE);
                    mLayoutProfressLoadMore.setVisibility(View.GONE);
                    mLayoutProgress.setVisibility(GONE);
                    mLayoutError.setVisibility(GONE);
                } else {
                    mlvMsgs.setVisibility(GONE);
                    mLayoutSend.setVisibility(GONE);
                    mLayoutProgress.setVisibility(View.VISIBLE);
                    mLayoutError.setVisibility(GONE);
                }
            }
        });

    }

    /**
     * Method Name: showError
     * Description: 显示错误Layout
     */
    final void showError() {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Hides the list and the send bar, so only the tappable error layout remains.
                mlvMsgs.setVisibility(GONE);
                mLayoutSend.setVisibility(GONE);
                mLayoutProgress.setVisibility(GONE);
                mLayoutError.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Method Name: onItemClick
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView,
     * View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Method Name: onRetry
     * Description: 重新发送私信
     *
     * @param pos
     * @see onRetrySendMsgListener#onRetry(int)
     */
    @Override
    public void onRetry(int pos) {
        // Set before requestSendMsg, which captures it for the response.
        isRetry = true;
        mRetryPos = pos;
        // The stored message object is resent with its original text; pos comes from the adapter's
        // retry callback and indexes mMsgs.
        requestSendMsg(mMsgs.get(pos));
    }
}
