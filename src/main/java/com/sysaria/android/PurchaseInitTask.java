/*
 * Runs on the UI thread from GameBridge.initBilling and passes the fixed AppId and AppKey strings
 * to the activity's InitMMBilling. A null Triniti2DActivity.purchase is only logged.
 */
package com.sysaria.android;

import android.util.Log;

class PurchaseInitTask implements Runnable {
    final GameBridge outer;
    PurchaseInitTask(GameBridge outer) {
        this.outer = outer;
    }

    public void run() {
        if (Triniti2DActivity.purchase == null) {
            Log.e("", "purchaseinit MM-----------------------------------------1");
        }

        String AppId = "YOUR_MM_APP_ID";
        String AppKey = "YOUR_MM_APP_KEY";
        GameBridge.activity.InitMMBilling(AppId, AppKey);

        Log.e("", "purchaseinit MM-----------------------------------------2");

    }
}
