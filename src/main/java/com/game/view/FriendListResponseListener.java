/*
 * Receives the friend list request result and routes it. A non-empty 200 body goes to
 * GameFriendListView.handlerQueryUserInfo; any other status shows the error panel.
 */
package com.game.view;

import com.game.net.HttpHandler;

/**
 * 好友列表请求回调
 */
class FriendListResponseListener implements HttpHandler.HttpHandlerListener {
    final GameFriendListView listView;

    FriendListResponseListener(GameFriendListView listView) {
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
                listView.handlerQueryUserInfo(data);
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
