/*
 * Callback interface with one method taking no arguments and returning nothing.
 */
package com.game.view;

public interface onOpenShowlListener {
	public void onOpenShow();
}
