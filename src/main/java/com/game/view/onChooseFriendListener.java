/*
 * Callback interface whose single method receives a uid string.
 */
package com.game.view;

public interface onChooseFriendListener {
	public void onChoose(String uid);
}
