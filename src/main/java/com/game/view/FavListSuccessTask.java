/*
 * Runs on the UI thread with one parsed favourites page. It sets the heading count, appends the
 * page to the view's shared list and refreshes the adapter, then leaves the loading state even
 * when the page was empty.
 */
package com.game.view;

import com.game.adapter.GameShowAdapter;
import com.game.bean.GameFavs;
import com.game.bean.GamePosts;
import com.game.utils.GameConfigs;

import java.util.ArrayList;

class FavListSuccessTask implements Runnable {
    final GameFavListView listView;
    private final GameFavs mFavs;

    FavListSuccessTask(GameFavListView listView, GameFavs favs) {
        this.listView = listView;
        this.mFavs = favs;
    }

    @Override
    public void run() {
        ArrayList<GamePosts.Data> dataList = mFavs.getData();

        listView.handlerTitle(mFavs.getTotal());

        if (dataList != null && dataList.size() != 0) {
            listView.mFavs.addAll(dataList);
            // The adapter is created once over the shared mFavs list, so each later page only
            // needs addAll followed by notifyDataSetChanged.
            if (listView.mAdapter == null) {
                listView.mAdapter = new GameShowAdapter(listView.mContext, listView.mFavs, GameConfigs.TYPE_FAV);
                listView.mlvFavs.setAdapter(listView.mAdapter);
            } else {
                listView.mAdapter.notifyDataSetChanged();
            }
        }
        listView.showProgress(false);
    }
}
