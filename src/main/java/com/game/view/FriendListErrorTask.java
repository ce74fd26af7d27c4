/*
 * Runnable that puts the friend list view into its error state: the list and full-screen progress
 * are hidden and the error panel is shown.
 */
package com.game.view;

import android.view.View;

class FriendListErrorTask implements Runnable {
    final GameFriendListView listView;

    FriendListErrorTask(GameFriendListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.mLvFriends.setVisibility(View.GONE);
        listView.mLayoutProgress.setVisibility(View.GONE);
        listView.mLayoutError.setVisibility(View.VISIBLE);
    }
}
