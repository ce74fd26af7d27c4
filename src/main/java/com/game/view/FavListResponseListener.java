/*
 * Receives the favourites request result and routes it. A non-empty 200 body goes to
 * GameFavListView.handlerFavList; any other status shows the error panel.
 */
package com.game.view;

import com.game.net.HttpHandler;

/**
 * 收藏列表请求回调
 */
class FavListResponseListener implements HttpHandler.HttpHandlerListener {
    final GameFavListView listView;

    FavListResponseListener(GameFavListView listView) {
        this.listView = listView;
    }

    @Override
    public void onResponse(int code, String msg, byte[] data) {
        switch (code) {
        case 200:
            // A 200 response with null or empty data changes nothing on screen, so the current
            // panels stay as they are.
            if (data != null && data.length != 0) {
                listView.showProgress(false);
                listView.handlerFavList(data);
            }
            break;
        case 503:
            listView.showError();
            break;
        default:
            listView.showError();
            break;
        }
    }
}
