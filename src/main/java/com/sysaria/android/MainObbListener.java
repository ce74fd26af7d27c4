/*
 * Receives the mount result for ObbManager's main file. When the state is MOUNTED, it records the
 * mounted path on the manager, tells the callback the mount succeeded and cancels the timeout
 * timer. Any other state is logged and passed on to the callback with its path.
 */
package com.sysaria.android;

import android.os.storage.OnObbStateChangeListener;
import android.util.Log;

class MainObbListener extends OnObbStateChangeListener {
    final ObbManager manager;
    MainObbListener(ObbManager manager) {
        this.manager = manager;
    }

    @Override
    public void onObbStateChange(String path, int state)
    {
        super.onObbStateChange(path, state);

        if (state == MOUNTED) {
            Log.d(ObbManager.TAG, "Mounting main file done.");

            // Remember where the main file was mounted
            manager.mainMountPath = manager.storageManager.getMountedObbPath(manager.mainFile.getAbsolutePath());

            // Only this listener calls onMountSuccess, so success is reported when the main file
            // mounts, whatever happens to the patch file; the timer is cancelled only when a
            // callback is set.
            if (manager.callback != null) {
                manager.callback.onMountSuccess();
                manager.timeoutTimer.cancel();
            }
        } else {
            Log.d(ObbManager.TAG, "Mounting main file failed with state = " + state);

            if (manager.callback != null) {
                manager.callback.onObbStateChange(path, state);
            }
        }
    }
}
