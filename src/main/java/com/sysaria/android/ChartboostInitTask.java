/*
 * Creates the shared Chartboost instance and stores it in the bridge's chartboost field, then
 * starts it with the given app id and signature; GameBridge.initChartboost runs it on the UI
 * thread.
 */
package com.sysaria.android;

class ChartboostInitTask implements Runnable {
    final GameBridge bridge;
    private final String appId;
    private final String appSign;
    ChartboostInitTask(GameBridge bridge, String appId, String appSign) {
        this.bridge = bridge;
        this.appId = appId;
        this.appSign = appSign;
    }

    public void run() {
        bridge.chartboost = com.chartboost.sdk.Chartboost.sharedChartboost();
        bridge.chartboost.onCreate(GameBridge.activity, appId, appSign,
                null);
        bridge.chartboost.onStart(GameBridge.activity);
        bridge.chartboost.startSession();
    }
}
