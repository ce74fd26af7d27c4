/*
 * Runnable that leaves the splash screen: it starts MiniWarriorsActivity, applies the platform
 * fade transition, then finishes the SplashActivity.
 */
package com.sysaria.android.hvsm_mm;

import android.content.Intent;

class SplashLaunchRunnable
  implements Runnable
{
  final SplashActivity splash;
  
  SplashLaunchRunnable(SplashActivity activity)
  {
    this.splash = activity;
  }
  
  public void run()
  {
    this.splash.startActivity(new Intent(this.splash, MiniWarriorsActivity.class));
    this.splash.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    this.splash.finish();
  }
}
