/*
 * Runnable that puts the favourites view into its error state: the list and full-screen progress
 * are hidden and the error panel is shown.
 */
package com.game.view;

import android.view.View;

class FavListErrorTask implements Runnable {
    final GameFavListView listView;

    FavListErrorTask(GameFavListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.mlvFavs.setVisibility(View.GONE);
        listView.mLayoutProgress.setVisibility(View.GONE);
        listView.mLayoutError.setVisibility(View.VISIBLE);
    }
}
