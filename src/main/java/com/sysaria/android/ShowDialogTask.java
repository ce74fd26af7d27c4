/*
 * Shows the message dialog, then stores its getResult value as a string in the bridge's volatile
 * dialogResult, which getDialogResult returns.
 */
package com.sysaria.android;

class ShowDialogTask implements Runnable {
    private final MessageDialog dialog;
    final GameBridge bridge;
    ShowDialogTask(GameBridge bridge, MessageDialog dialog) {
        this.bridge = bridge;
        this.dialog = dialog;
    }

    public void run() {
        dialog.show();
        bridge.dialogResult = String.valueOf(dialog.getResult());
    }
}
