/*
 * Runnable that switches the favourites view between its loading state and its content state.
 * GameFavListView.showProgress posts it to the UI thread.
 */
package com.game.view;

import android.view.View;

class FavListProgressTask implements Runnable {
    final GameFavListView listView;
    private final boolean mShow;

    FavListProgressTask(GameFavListView listView, boolean show) {
        this.listView = listView;
        this.mShow = show;
    }

    @Override
    public void run() {
        // Hiding progress also brings back the footer's more button and hides its spinner. This
        // undoes the swap made in onClick when more was pressed.
        if (!mShow) {
            listView.mlvFavs.setVisibility(View.VISIBLE);
            listView.mBtnMore.setVisibility(View.VISIBLE);
            listView.mLayoutProfressLoadMore.setVisibility(View.GONE);
            listView.mLayoutProgress.setVisibility(View.GONE);
            listView.mLayoutError.setVisibility(View.GONE);
        } else {
            listView.mlvFavs.setVisibility(View.GONE);
            listView.mLayoutProgress.setVisibility(View.VISIBLE);
            listView.mLayoutError.setVisibility(View.GONE);
        }
    }
}
