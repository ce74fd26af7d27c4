/*
 * Posted by GameBridge.removeSplash; it detaches the activity's splashView from relativeLayout,
 * then also hides and disables that view.
 */
package com.sysaria.android;

import android.view.View;

class RemoveSplashTask implements Runnable {
    final GameBridge bridge;
    RemoveSplashTask(GameBridge bridge) {
        this.bridge = bridge;
    }

    public void run() {
        GameBridge.activity.relativeLayout.removeView(GameBridge.activity.splashView);
        GameBridge.activity.splashView.setVisibility(View.INVISIBLE);
        GameBridge.activity.splashView.setEnabled(false);
    }
}
