/*
 * Handles the result of the visitor login started by GameFavListView. On success it reruns
 * initData, which now finds a stored user; on failure it shows the error panel; it ignores any
 * other code.
 */
package com.game.view;

import android.os.Handler;
import android.os.Message;

import com.game.utils.GameConfigs;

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
        case GameConfigs.LOGIN_SUCCESS:
            listView.initData();
            break;
        case GameConfigs.LOGIN_FAIL:
            listView.showError();
            break;
        default:
            break;
        }
    }
}
