package com.sysaria.android;

import android.content.Context;
import android.os.Environment;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Mounts the game's expansion files, Android/obb/&lt;package&gt;/main|patch.&lt;version&gt;.&lt;package&gt;.obb,
 * and reports to its listener: not found, mounted, or the failed state.
 */
public class ObbManager {
	static String TAG = "ObbManager";
	private static final long TIMEOUT_MS = 30000;

	StorageManager storageManager;
	File mainFile;
	File patchFile;
	String mainMountPath;
	String patchMountPath;
	ObbListener callback;
	Timer timeoutTimer = new Timer();

	/**
	 * The listener of the mount: onMountSuccess when the main file is mounted, onObbStateChange
	 * with the state when a mount fails or times out.
	 */
	public static abstract class ObbListener extends OnObbStateChangeListener {
		abstract void onMountSuccess();

		abstract void onMountNotFound();
	}

	public ObbManager(Context context, int versionCode, ObbListener callback) {
		this.callback = callback;
		storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		String packageName = context.getPackageName();
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		mainFile = new File(folder, "main." + versionCode + "." + packageName + ".obb");
		patchFile = new File(folder, "patch." + versionCode + "." + packageName + ".obb");
		if (!mainFile.exists()) {
			callback.onMountNotFound();
			return;
		}
		timeoutTimer.schedule(new TimerTask() {
			public void run() {
				ObbManager.this.callback.onObbStateChange(mainFile.getAbsolutePath(), OnObbStateChangeListener.ERROR_INTERNAL);
			}
		}, TIMEOUT_MS);
		storageManager.mountObb(mainFile.getAbsolutePath(), null, new MainObbListener(this));
		if (patchFile.exists()) {
			storageManager.mountObb(patchFile.getAbsolutePath(), null, new PatchObbListener(this));
		}
	}
}
