package com.sysaria.android;

class ChartboostShowTask implements Runnable {
    final GameBridge bridge;
    ChartboostShowTask(GameBridge bridge) {
        this.bridge = bridge;
    }

    public void run() {
        // Requires ChartboostInitTask to have run first, or bridge.chartboost is null.
        bridge.chartboost.showInterstitial("");
    }
}
