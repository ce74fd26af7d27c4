/*
 * Lists recommendation entries as rows of underlined summary text, one GameRecommend.Content per
 * row. Rows are recycled through a ViewHolder that keeps the single TextView.
 */
package com.game.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.base.GameMResource;
import com.game.bean.GameRecommend;

import java.util.ArrayList;

/**
 * 推荐广告列表
 */
public class GameRecommendAdapter extends BaseAdapter {
    /**
     * Stored by reference; its size is the row count, so it must not be null.
     */
    private ArrayList<GameRecommend.Content> mRes;
    private LayoutInflater mInflater;
    private Context mContext;

    public GameRecommendAdapter(Context context, ArrayList<GameRecommend.Content> res) {
        mRes = res;
        mInflater = LayoutInflater.from(context);
        mContext = context;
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

        // A new row inflates the layout and keeps its TextView in the tag; recycled rows read it
        // back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    GameMResource.getIdByName(mContext, "layout",
                            "game_layout_recommend_list_item"), null);
            holder.tv_content = (TextView) convertView.findViewById(GameMResource.getIdByName(
                    mContext, "id", "game_recommend_tv_recommend_content"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameRecommend.Content c = mRes.get(position);
        // The summary is wrapped in <u> tags and parsed with Html.fromHtml, so it renders
        // underlined and any HTML markup inside the summary is interpreted too; a null summary
        // shows as the text null.
        holder.tv_content.setText(Html.fromHtml("<u>" + c.getSummary()+ "</u>"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_content;
    }

}
