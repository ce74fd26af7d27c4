package com.sysaria.android.hvsm_mm;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
