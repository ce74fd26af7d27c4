/*
 * Receives the mount result for ObbManager's patch file. On MOUNTED it only records the mounted
 * path, without notifying anyone, and any other state is logged and forwarded to the callback.
 */
package com.sysaria.android;

import android.os.storage.OnObbStateChangeListener;
import android.util.Log;

class PatchObbListener extends OnObbStateChangeListener {
    final ObbManager manager;
    PatchObbListener(ObbManager manager) {
        this.manager = manager;
    }

    @Override
    public void onObbStateChange(String path, int state) {
        super.onObbStateChange(path, state);

        if (state == MOUNTED) {
            Log.d(ObbManager.TAG, "Mounting patch file done.");

            // Remember where the patch file was mounted
            manager.patchMountPath = manager.storageManager.getMountedObbPath(manager.patchFile.getAbsolutePath());
        } else {
            Log.d(ObbManager.TAG, "Mounting patch file failed with state = " + state);

            // Failures go to the same callback as main-file failures, so the path argument is what
            // tells them apart.
            if (manager.callback != null) {
                manager.callback.onObbStateChange(path, state);
            }
        }
    }
}
