/*
 * Runnable that switches the friend list view between its loading state and its content state.
 * GameFriendListView.showProgress posts it to the UI thread.
 */
package com.game.view;

import android.view.View;

class FriendListProgressTask implements Runnable {
    final GameFriendListView listView;
    private final boolean mShow;

    FriendListProgressTask(GameFriendListView listView, boolean show) {
        this.listView = listView;
        this.mShow = show;
    }

    @Override
    public void run() {
        // Hiding progress also brings back the footer's more button and hides its spinner. This
        // undoes the swap made in onClick when more was pressed.
        if (!mShow) {
            listView.mLvFriends.setVisibility(View.VISIBLE);
            listView.mBtnMore.setVisibility(View.VISIBLE);
            listView.mLayoutProfressLoadMore.setVisibility(View.GONE);
            listView.mLayoutProgress.setVisibility(View.GONE);
            listView.mLayoutError.setVisibility(View.GONE);
        } else {
            listView.mLvFriends.setVisibility(View.GONE);
            listView.mLayoutProgress.setVisibility(View.VISIBLE);
            listView.mLayoutError.setVisibility(View.GONE);
        }
    }
}
