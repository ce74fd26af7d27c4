package com.game.view;

public interface onShowFirendsListener {
	public void onShow();
}
