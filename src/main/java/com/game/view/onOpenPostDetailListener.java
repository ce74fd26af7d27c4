/*
 * Callback interface whose single method receives a post id string.
 */
package com.game.view;

public interface onOpenPostDetailListener {
	public void onOpenPost(String postId);
}
