/*
 * Callback interface whose single method receives an int position.
 */
package com.game.view;

public interface onRetrySendMsgListener {
	public void onRetry(int position);
}
