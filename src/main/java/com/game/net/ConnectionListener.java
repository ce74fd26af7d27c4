/*
 * Callback that receives each connectivity broadcast's Context and Intent unchanged.
 */
package com.game.net;

import android.content.Context;
import android.content.Intent;

public interface ConnectionListener {
	public void onReceive(Context context, Intent intent);
}
