package com.sysaria.android;

import android.os.storage.OnObbStateChangeListener;
import android.util.Log;

class PatchObbListener extends OnObbStateChangeListener {
    final ObbManager outer;
    PatchObbListener(ObbManager outer) {
        this.outer = outer;
    }

    /**
     * A mounted patch only records its path; success is reported to the callback only by the main
     * file's listener. Failures are passed to the callback.
     */
    @Override
    public void onObbStateChange(String path, int state) {
        super.onObbStateChange(path, state);

        if (state == MOUNTED) {
            Log.d(ObbManager.TAG, "Mounting patch file done.");

            // Remember where the patch file was mounted
            outer.patchMountPath = outer.storageManager.getMountedObbPath(outer.patchFile.getAbsolutePath());
        } else {
            Log.d(ObbManager.TAG, "Mounting patch file failed with state = " + state);

            if (outer.callback != null) {
                outer.callback.onObbStateChange(path, state);
            }
        }
    }
}
