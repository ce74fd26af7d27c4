/*
 * Shows a leaderboard, one row per GameRank.RankData with rank number, nickname, a score line and
 * an avatar. The type given at construction picks the score line for every row: type 0 shows the
 * integral, formatted according to GameConfigs.openRank and GameConfigs.rankName, and any other
 * type shows the wave count. Rank numbers come from the list position, so the list must already be
 * in ranking order.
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
import com.game.bean.GameRank;
import com.game.utils.GameConfigs;
import com.game.utils.GameImageBitmapCache;
import com.game.utils.GameImageLoader;

import java.util.ArrayList;

public class GameRankAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<GameRank.RankData> mRes;
    private GameImageBitmapCache ibc;
    private Bitmap mBitmap;
    private Context mContext;
    /**
     * Fixed for the adapter's life; 0 selects the integral text and any other value the wave text.
     */
    private int mType;

    public GameRankAdapter(Context context, ArrayList<GameRank.RankData> res, int type) {
        mRes = res;
        mInflater = LayoutInflater.from(context);
        ibc = GameImageBitmapCache.getInstance();
        mContext = context;
        mType = type;
    }

    @Override
    public int getCount() {
        return mRes.size();
    }

    @Override
    public Object getItem(int position) {
        return mRes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows inflate the layout and cache four child views in a ViewHolder tag; recycled
        // rows reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    GameMResource.getIdByName(mContext, "layout", "game_layout_rank_list_item"),
                    null);
            holder.tv_name = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_rank_item_tv_name"));
            holder.icon_head = (ImageView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_rank_item_icon_head"));
            holder.tv_num = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_rank_item_tv_num"));
            holder.tv_integral = (TextView) convertView.findViewById(GameMResource.getIdByName(mContext, "id", "game_rank_item_tv_integral"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GameRank.RankData data = mRes.get(position);

        // Rank is 1-based: position 0 shows 1 and position 9 shows 10. Appending the empty string
        // makes a String, since setText with an int would be read as a resource id.
        holder.tv_num.setText(position + 1 + "");
        holder.tv_name.setText(data.getNickname());
        if (mType == 0) {
            // With openRank on, the rank name comes first and 评级S is appended, so integral 120
            // gives rankName followed by 120 评级S; otherwise the integral comes first, then a space
            // and the rank name.
            if (GameConfigs.openRank) {
                holder.tv_integral.setText(GameConfigs.rankName + data.getIntegral() + " 评级S");
            } else {
                holder.tv_integral.setText(data.getIntegral() + " " + GameConfigs.rankName);
            }
        } else {
            holder.tv_integral.setText("生存波数" + data.getWave());
        }

        handlerImage(holder.icon_head, data);
        return convertView;
    }

    private void handlerImage(ImageView image, GameRank.RankData data) {
        // The default head is set first so a recycled row does not show the previous player's
        // avatar, and it stays for a null or empty url.
        image.setImageResource(GameMResource.getIdByName(mContext, "drawable", "game_default_head"));
        String url = data.getAvatar();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mBitmap = ibc.getBitmap(url);
        // A cache miss starts a GameImageLoader for the url; a hit shows the cached bitmap at
        // once.
        if (mBitmap == null) {
            new GameImageLoader(image, mContext, GameConfigs.REFRESH_HEAD).execute(url);
        } else {
            image.setImageBitmap(mBitmap);
        }
    }

    class ViewHolder {
        TextView tv_name, tv_integral, tv_num;
        ImageView icon_head;
    }
}
