package com.sysaria.android;

class ShowDialogTask implements Runnable {
    private final MessageDialog dialog;
    final GameBridge outer;
    ShowDialogTask(GameBridge outer, MessageDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    public void run() {
        // dialog.getResult() is read right after show(), and the game reads the stored value via
        // CMD_DIALOG_RESULT.
        dialog.show();
        outer.dialogResult = new StringBuilder(String.valueOf(dialog.getResult())).toString();
    }
}
