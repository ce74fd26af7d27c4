/*
 * HttpHandler created with a fixed task tag and otherwise unchanged from its parent.
 */
package com.game.net;

import android.content.Context;

public class NetHttpHandler extends HttpHandler {
	private static final String TASK_TAG = "HttpTaskAgain";

	public NetHttpHandler(Context context) {
		super(TASK_TAG, context);
	}
}
