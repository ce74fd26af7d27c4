/*
 * Callback interface whose single method receives a post id string.
 */
package com.game.view;

public interface onOpenCommentListener {
	public void onOpenComment(String postId);
}
