package com.sysaria.android;

class ChartboostShowTask implements Runnable {
    final GameBridge outer;
    ChartboostShowTask(GameBridge outer) {
        this.outer = outer;
    }

    public void run() {
        // Requires ChartboostInitTask to have run first, or outer.chartboost is null.
        outer.chartboost.b("");
    }
}
