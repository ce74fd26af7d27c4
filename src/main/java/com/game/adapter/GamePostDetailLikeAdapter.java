/*
 * Lists the users who liked a post, each row showing an avatar and a nickname from a
 * GamePostLike.Data entry. getView recycles rows through ViewHolder and gives the avatar url to
 * handlerHead. handlerHead shows a default head, then either the bitmap from the shared cache or
 * one fetched by a GameImageLoader.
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
import com.game.bean.GamePostLike;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;

import java.util.ArrayList;

/**
 * 帖子详情页 点赞Adapter
 *
 */
public class GamePostDetailLikeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Stored by reference from the constructor; its size is the row count, so it must not be null.
     */
    private ArrayList<GamePostLike.Data> mRes;

    private Context mContext;
    private GameImageBitmapCache ibc;
    private Bitmap mUserBitmap;

    public GamePostDetailLikeAdapter(Context context, ArrayList<GamePostLike.Data> res) {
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
    public GamePostLike.Data getItem(int position) {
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

        // A new row inflates the like layout and stores the avatar and name views in the tag;
        // recycled rows read them back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    GameMResource.getIdByName(mContext, "layout",
                            "game_layout_post_detail_like_list_item"),
                    null);
            holder.icon_head = (ImageView) convertView.findViewById(GameMResource.getIdByName(
                    mContext, "id", "game_post_detail_item_like_icon_head"));
            holder.tv_name = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext,
                    "id", "game_post_detail_item_like_tv_name"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GamePostLike.Data data = mRes.get(position);

        String name = data.getNickname();
        String avatar = data.getAvatar();
        holder.tv_name.setText(name);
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
        // The default head goes in first so a recycled row does not keep the previous user's
        // avatar, and it remains when the url is null or empty.
        view.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUserBitmap = ibc.getBitmap(url);
        // On a cache miss a GameImageLoader loads the url into this view; on a hit the cached
        // bitmap is set immediately.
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
