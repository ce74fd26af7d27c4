/*
 * Callback interface whose single method receives a post id string.
 */
package com.game.view;

public interface onOpenPhotoListener {
	public void onOpenPhoto(String postId);
}
