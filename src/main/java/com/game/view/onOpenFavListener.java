/*
 * Callback interface whose single method receives a post id string.
 */
package com.game.view;

public interface onOpenFavListener {
	public void onOpenFav(String postId);
}
