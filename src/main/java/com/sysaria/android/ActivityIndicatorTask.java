package com.sysaria.android;

class ActivityIndicatorTask implements Runnable {
    ActivityIndicatorTask() {
    }

    @Override
    public void run() {
        // This only posts the work to the handler, so the dialog itself is created on
        // the handler's thread.
        Triniti2DActivity.handler.post(new PostedTask(this));
    }
}
