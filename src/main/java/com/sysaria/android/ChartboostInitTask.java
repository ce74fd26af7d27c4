package com.sysaria.android;

class ChartboostInitTask implements Runnable {
    final GameBridge outer;
    private final String appId;
    private final String appSign;
    ChartboostInitTask(GameBridge outer, String appId, String appSign) {
        this.outer = outer;
        this.appId = appId;
        this.appSign = appSign;
    }

    /**
     * Stores the SDK instance on the bridge before configuring it; the show task reads that field
     * later.
     */
    public void run() {
        outer.chartboost = com.chartboost.sdk.a_2.a();
        outer.chartboost.a(GameBridge.activity, appId, appSign,
                null);
        outer.chartboost.a(GameBridge.activity);
        outer.chartboost.c();
    }
}
