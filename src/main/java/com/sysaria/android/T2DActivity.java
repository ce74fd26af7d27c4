/*
 * Looks up the installed package com.sysaria.android and passes its APK path to native code during
 * onCreate. If that package is not installed, the activity aborts with a RuntimeException.
 */
package com.sysaria.android;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class T2DActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager packageManager = this.getPackageManager();
        try {
            ApplicationInfo applicationInfo = 
                packageManager.getApplicationInfo("com.sysaria.android", 0);            
            NativeInitApk(applicationInfo.sourceDir);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
    }

    public static native void NativeInitApk(String sourceDir);
    
    static {
        // Runs once when the class initializes, before onCreate can call NativeInitApk.
        System.loadLibrary("native-activity");
    }
}
