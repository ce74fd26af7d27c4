/*
 * Callback interface with one no-argument onRefresh method returning nothing.
 */
package com.game.view;

public interface onRefreshViewListener {
	public void onRefresh();
}
