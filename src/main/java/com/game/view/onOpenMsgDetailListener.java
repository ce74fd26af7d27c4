/*
 * Callback interface whose single method receives a uid string.
 */
package com.game.view;

public interface onOpenMsgDetailListener {
	public void onOpenDetailMsg(String uid);
}
