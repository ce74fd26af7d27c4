/*
 * Game activity that runs the base onCreate first, then records the application package name and
 * sets GameConfigs.rankName to 积分.
 */
package com.sysaria.android.hvsm_mm;

import android.os.Bundle;

import com.game.utils.GameConfigs;
import com.sysaria.android.Triniti2DActivity;

public class MiniWarriorsActivity extends Triniti2DActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPackageName(getApplication().getPackageName());
		GameConfigs.rankName = "积分";
	}
}
