/*
 * Runs on the UI thread with one parsed friends page. It appends the page to the view's shared
 * list, creates or refreshes the adapter, then leaves the loading state even when the page was
 * empty.
 */
package com.game.view;

import com.game.adapter.GameFriendListAdapter;
import com.game.bean.GameFriends;

import java.util.ArrayList;

class FriendListSuccessTask implements Runnable {
    final GameFriendListView listView;
    private final GameFriends mFriends;

    FriendListSuccessTask(GameFriendListView listView, GameFriends friends) {
        this.listView = listView;
        this.mFriends = friends;
    }

    @Override
    public void run() {
        ArrayList<GameFriends.Data> dataList = mFriends.getData();
        if (dataList != null && dataList.size() != 0) {
            listView.mFriends.addAll(dataList);
            // The adapter is created once over the shared mFriends list, so each later page only
            // needs addAll followed by notifyDataSetChanged.
            if (listView.mAdapter == null) {
                listView.mAdapter = new GameFriendListAdapter(listView.mContext, listView.mFriends);
                listView.mLvFriends.setAdapter(listView.mAdapter);
            } else {
                listView.mAdapter.notifyDataSetChanged();
            }
        }
        listView.showProgress(false);
    }
}
