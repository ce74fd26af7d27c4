package com.game.view;

import android.os.Handler;
import android.os.Message;

/**
 * 登录结果回调：0 重新加载，1 显示错误。
 */
class FavListUserHandler extends Handler {
    final GameFavListView listView;

    FavListUserHandler(GameFavListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            listView.initData();
            break;
        case 1:
            listView.showError();
            break;
        default:
            break;
        }
    }
}
