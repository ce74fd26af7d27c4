/*
 * Callback interface whose single method receives a post id string.
 */
package com.game.view;

public interface onOpenLikeListener {
	public void onOpenLike(String postId);
}
