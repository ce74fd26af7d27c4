package com.sysaria.android;

import android.os.storage.OnObbStateChangeListener;
import android.util.Log;

class MainObbListener extends OnObbStateChangeListener {
    final ObbManager outer;
    MainObbListener(ObbManager outer) {
        this.outer = outer;
    }

    @Override
    public void onObbStateChange(String path, int state)
    {
        super.onObbStateChange(path, state);

        // Records the main mount path before notifying, so the callback can read it. The timeout
        // is cancelled only when a callback exists.
        if (state == MOUNTED) {
            Log.d(ObbManager.TAG, "Mounting main file done.");

            // Remember where the main file was mounted
            outer.mainMountPath = outer.storageManager.getMountedObbPath(outer.mainFile.getAbsolutePath());

            if (outer.callback != null) {
                outer.callback.onMountSuccess();
                outer.timeoutTimer.cancel();
            }
        } else {
            Log.d(ObbManager.TAG, "Mounting main file failed with state = " + state);

            if (outer.callback != null) {
                outer.callback.onObbStateChange(path, state);
            }
        }
    }
}
