/*
 * Shows the comments of a post as list rows with the commenter's avatar, name, formatted time and
 * comment text. getView recycles rows with ViewHolder and builds the displayed text from the
 * entry, adding a reply prefix when the comment is addressed to someone. It hands the avatar url
 * to handlerHead, which tries the shared bitmap cache before starting a GameImageLoader.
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
import com.game.bean.GamePostComment;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;
import com.game.utils.GameTimeRender;

import java.util.ArrayList;

/**
 * 帖子详情页 评论Adapter
 *
 */
public class GamePostDetailCommentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Stored by reference, so it must be non-null and its current size is the row count.
     */
    private ArrayList<GamePostComment.Data> mRes;

    private Context mContext;
    private GameImageBitmapCache ibc;
    private Bitmap mUserBitmap;

    public GamePostDetailCommentAdapter(Context context, ArrayList<GamePostComment.Data> res) {
        mInflater = LayoutInflater.from(context);
        mRes = res;
        mContext = context;
        ibc = GameImageBitmapCache.getInstance();
    }

    @Override
    public int getCount() {
        return mRes.size();
    }

    @Override
    public GamePostComment.Data getItem(int position) {
        return mRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row inflates the layout and caches its four child views in a ViewHolder tag; a
        // recycled row reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    GameMResource
                            .getIdByName(mContext, "layout", "game_layout_post_detail_list_item"),
                    null);
            holder.icon_head = (ImageView) convertView.findViewById(GameMResource.getIdByName(
                    mContext, "id", "game_post_detail_item_icon_head"));
            holder.tv_name = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext,
                    "id", "game_post_detail_item_tv_name"));
            holder.tv_time = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext,
                    "id", "game_post_detail_item_tv_time"));
            holder.tv_content = (TextView) convertView.findViewById(GameMResource.getIdByName(
                    mContext, "id", "game_post_detail_item_tv_content"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GamePostComment.Data data = mRes.get(position);

        String name = data.getNickname();
        String avatar = data.getAvatar();
        // The time shown comes from getUpdated, formatted by GameTimeRender.
        String time = GameTimeRender.formatDate(data.getUpdated());
        String content = data.getComment();
        GamePostComment.Data.To to = data.getTo();
        // A comment addressed to someone gets a reply prefix: nickname abc and comment hi become
        // 回复@abc:hi. A null nickname appears as the text null because of string concatenation.
        if (to != null) {
            String at = to.getNickname();
            content = "回复@" + at + ":" + content;
        }
        holder.tv_name.setText(name);
        holder.tv_time.setText(time);
        holder.tv_content.setText(content);
        handlerHead(holder.icon_head, avatar);
        return convertView;
    }

    /**
     * 填充头像
     *
     * @param view
     * @param url
     */
    private void handlerHead(ImageView view, String url) {
        // The default head is set first so a recycled row never shows the last commenter's avatar,
        // and it stays for a null or empty url.
        view.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUserBitmap = ibc.getBitmap(url);
        // A cache miss starts a GameImageLoader for this view; a hit shows the cached bitmap
        // directly.
        if (mUserBitmap == null) {
            new GameImageLoader(view, mContext, GameConfigs.REFRESH_HEAD).execute(url);
        } else {
            view.setImageBitmap(mUserBitmap);
        }
    }

    class ViewHolder {
        ImageView icon_head;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
    }

}
