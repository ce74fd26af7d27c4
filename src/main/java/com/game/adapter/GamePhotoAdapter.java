/*
 * Fills a list of photo thumbnails from GamePhotoResult.Data entries, one ImageView per row.
 * getView recycles rows through ViewHolder and passes the entry to handlerImage. handlerImage
 * shows a default picture, then either the cached bitmap for the url from getSimg or a
 * GameImageLoader started for that url.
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
import com.game.bean.GamePhotoResult;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;

import java.util.ArrayList;

public class GamePhotoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<GamePhotoResult.Data> mRes;
    private GameImageBitmapCache ibc;
    /**
     * Holds only the latest cache lookup made by handlerImage.
     */
    private Bitmap mBitmap;
    private Context mContext;

    public GamePhotoAdapter(Context context, ArrayList<GamePhotoResult.Data> res) {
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
    public GamePhotoResult.Data getItem(int position) {
        return mRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows inflate the layout and keep the ImageView in a ViewHolder tag; recycled rows
        // read it back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    GameMResource.getIdByName(mContext, "layout", "game_layout_photo_item"),
                    null);
            holder.image = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_photo_item_iv_img"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GamePhotoResult.Data data = mRes.get(position);
        handlerImage(holder.image, data);
        return convertView;
    }

    private void handlerImage(ImageView image, GamePhotoResult.Data data) {
        // The default drawable is set before anything else so a recycled row never shows the
        // previous photo, and it stays when getSimg returns null or empty.
        image.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_led_default"));

        String simg = data.getSimg();
        if (TextUtils.isEmpty(simg)) {
            return;
        }

        mBitmap = ibc.getBitmap(simg);
        // A cache miss starts a GameImageLoader with REFRESH_IMAGE rather than the REFRESH_HEAD
        // used for avatars; a hit shows the cached bitmap at once.
        if (mBitmap == null) {
            new GameImageLoader(image, mContext, GameConfigs.REFRESH_IMAGE).execute(simg);
        } else {
            image.setImageBitmap(mBitmap);
        }

    }

    class ViewHolder {
        ImageView image;
        TextView text;
    }

}
