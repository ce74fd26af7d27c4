/*
 * Binds a list of GameMsgs.Data entries to list rows, one row per entry, each showing nickname,
 * formatted time, message text, a reply icon and an avatar. getView reuses recycled rows through
 * ViewHolder and fills the text fields from the entry at that position. It hands the avatar to
 * handlerHead, which checks the shared bitmap cache and otherwise starts a GameImageLoader on the
 * row's ImageView. The adapter keeps the caller's list by reference, so row count and contents
 * follow whatever that list holds when the list view asks.
 */
package com.game.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.base.GameMResource;
import com.game.bean.GameMsgs;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;
import com.game.utils.GameTimeRender;

import java.util.ArrayList;

public class GameMsgAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Stored by reference in the constructor; getCount, getItem and getView all read it, so it
     * must not be null and positions must stay below its size.
     */
    private ArrayList<GameMsgs.Data> mRes;
    private GameImageBitmapCache ibc;
    /**
     * Holds only the result of the most recent cache lookup in handlerHead; nothing in it is
     * carried from one row to the next.
     */
    private Bitmap mUserBitmap;
    private Context mContext;

    public GameMsgAdapter(Context context, ArrayList<GameMsgs.Data> res) {
        mInflater = LayoutInflater.from(context);
        mRes = res;
        ibc = GameImageBitmapCache.getInstance();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mRes.size();
    }

    @Override
    public GameMsgs.Data getItem(int position) {
        return mRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if entries are inserted or reordered.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row inflates the layout and stores its child views in a ViewHolder set as the tag;
        // a recycled row reads the tag back, so findViewById runs once per row view rather than
        // once per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    GameMResource.getIdByName(mContext, "layout", "game_layout_msg_list_item"),
                    null);
            holder.icon_head = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_msg_item_icon_head"));
            holder.iv_reply = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_msg_item_iv_reply"));
            holder.tv_name = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_msg_item_tv_name"));
            holder.tv_time = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_msg_item_tv_time"));
            holder.tv_content = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_msg_item_tv_content"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GameMsgs.Data data = mRes.get(position);

        String name = data.getNickname();
        String time = GameTimeRender.formatDate(data.getTime());
        String content = data.getMsg();
        holder.tv_name.setText(name);
        holder.tv_time.setText(time);
        // Direction 1 hides the reply icon and any other value shows it; both branches set
        // visibility so a recycled row never keeps the previous entry's state.
        if (data.getDirection() == 1) {
            holder.iv_reply.setVisibility(View.GONE);
        } else {
            holder.iv_reply.setVisibility(View.VISIBLE);
        }
        holder.tv_content.setText(content);
        handlerHead(holder.icon_head, data.getAvatar());
        return convertView;
    }

    /**
     * 显示对话框
     */
    private void showDialog(GameMsgs.Data data, final int position) {
        String[] text = new String[]{"回复私信", "查看个人资料", "查看对话", "删除与此人的所有私信"};

        AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("私信功能")
                .setItems(text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            default:
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * 填充头像
     *
     * @param view
     * @param url
     */
    private void handlerHead(ImageView view, String url) {
        // The default head is set first so a recycled row does not show the previous entry's
        // avatar while a load is pending, and it stays when the url is null or empty.
        view.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUserBitmap = ibc.getBitmap(url);
        // On a cache miss a GameImageLoader is started with this view and the url; on a hit the
        // cached bitmap is shown at once.
        if (mUserBitmap == null) {
            new GameImageLoader(view, mContext, GameConfigs.REFRESH_HEAD).execute(url);
        } else {
            view.setImageBitmap(mUserBitmap);
        }
    }

    class ViewHolder {
        ImageView icon_head;
        // 回复按钮
        ImageView iv_reply;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
    }

}
