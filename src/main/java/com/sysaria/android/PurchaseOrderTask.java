/*
 * Posted through the bridge's handler by startPurchase; it calls the activity's MMorder with the
 * stored product id and a final argument of 1.
 */
package com.sysaria.android;

class PurchaseOrderTask implements Runnable {
    private final String productId;
    final GameBridge outer;
    PurchaseOrderTask(GameBridge outer, String productId) {
        this.outer = outer;
        this.productId = productId;
    }

    public void run() {
        GameBridge.activity.MMorder(GameBridge.activity, productId, 1);
    }
}
