/*
 * Renders one conversation as a list, choosing per message between a sent-row layout and a
 * received-row layout from the message's direction. Names and avatars come from the GameDetailMsgs
 * given at construction, its user info for sent rows and its contact info for received rows, not
 * from each message. Sent rows that failed show a retry icon whose click forwards the row position
 * to the listener set through setOnRetrySendMsgListener. Avatars go through handlerHead, which
 * uses the shared bitmap cache and falls back to a GameImageLoader.
 */
package com.game.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.base.GameMResource;
import com.game.bean.GameDetailMsgs;
import com.game.bean.GameMsgData;
import com.game.bean.GameUser;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;
import com.game.utils.GameTimeRender;
import com.game.utils.GameUserManager;
import com.game.view.onRetrySendMsgListener;

import java.util.ArrayList;

public class GameMsgDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<GameMsgData> mRes;

    /**
     * Must be non-null, with user info and contact info present, since getView reads one of them
     * on every row.
     */
    private GameDetailMsgs mMsgs;

    private Context mContext;

    private GameImageBitmapCache ibc;

    private Bitmap mUserBitmap;

    private GameUser mUser;

    // 重试监听接口
    onRetrySendMsgListener mListener;

    /**
     * May be set at any time; each click reads the field when it happens, so a listener set after
     * rows are built still receives retries, and a null listener makes clicks do nothing.
     */
    public void setOnRetrySendMsgListener(onRetrySendMsgListener listener) {
        mListener = listener;
    }

    public GameMsgDetailAdapter(Context context, ArrayList<GameMsgData> res, GameDetailMsgs msgs) {
        mInflater = LayoutInflater.from(context);
        mRes = res;
        mMsgs = msgs;
        ibc = GameImageBitmapCache.getInstance();
        mContext = context;
        mUser = GameUserManager.getUserinfo(mContext);
    }

    @Override
    public int getCount() {
        return mRes.size();
    }

    @Override
    public GameMsgData getItem(int position) {
        return mRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GameMsgData data = mRes.get(position);
        // Direction 0 marks a message sent by the user; every other value is treated as received.
        boolean isSend = data.getDirection() == 0;
        // convertView is not reused: each call inflates a fresh row of the layout chosen by
        // direction, so a sent row is never rebound as a received one.
        View view = null;
        // Only sent rows look up the retry icon, so it stays null for received rows and the retry
        // block below is skipped for them.
        ImageView retry = null;
        if (isSend) {
            view = mInflater.inflate(
                    GameMResource.getIdByName(mContext, "layout",
                            "game_layout_msg_detail_send_list_item"), null);
            retry = (ImageView) view.findViewById(GameMResource.getIdByName(mContext, "id",
                    "game_msg_detail_item_icon_error"));
        } else {
            view = mInflater.inflate(
                    GameMResource.getIdByName(mContext, "layout",
                            "game_layout_msg_detail_recive_list_item"), null);
        }
        ImageView icon_head = (ImageView) view.findViewById(GameMResource.getIdByName(mContext,
                "id", "game_msg_detail_item_icon_head"));
        TextView tv_name = (TextView) view.findViewById(GameMResource.getIdByName(mContext, "id",
                "game_msg_detail_item_tv_name"));
        TextView tv_time = (TextView) view.findViewById(GameMResource.getIdByName(mContext, "id",
                "game_msg_detail_item_tv_time"));
        TextView tv_content = (TextView) view.findViewById(GameMResource.getIdByName(mContext,
                "id", "game_msg_detail_item_tv_content"));

        String time = GameTimeRender.formatDate(data.getTime());
        String content = data.getMsg();
        // 判断信息是否是本人发送
        if (isSend) {
            tv_name.setText(mMsgs.getUserInfo().getNickname());
        } else {
            tv_name.setText(mMsgs.getContactInfo().getNickname());
        }
        tv_time.setText(time);
        tv_content.setText(content);
        // 显示头像
        if (isSend) {
            handlerHead(icon_head, mMsgs.getUserInfo().getAvatar());
        } else {
            handlerHead(icon_head, mMsgs.getContactInfo().getAvatar());
        }
        if (retry != null) {
            // A failed message shows the icon and captures this position; for example tapping the
            // icon on row 3 calls onRetry(3). A message that did not fail hides the icon.
            if (data.isFail()) {
                retry.setVisibility(View.VISIBLE);
                retry.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onRetry(position);
                        }
                    }
                });
            } else {
                retry.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * 填充头像
     *
     * @param view
     * @param url
     */
    private void handlerHead(ImageView view, String url) {
        // The default head is set first, so the row shows it when the url is null or empty and
        // while a load is pending.
        view.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUserBitmap = ibc.getBitmap(url);
        // On a cache miss a GameImageLoader is started for this view and url; on a hit the cached
        // bitmap is shown directly.
        if (mUserBitmap == null) {
            new GameImageLoader(view, mContext, GameConfigs.REFRESH_HEAD).execute(url);
        } else {
            view.setImageBitmap(mUserBitmap);
        }
    }

}
