/*
 * When run, posts an InputDialogTask with its message onto Triniti2DActivity's static handler.
 */
package com.sysaria.android;

class MessagePoster implements Runnable {
	private final String message;

	MessagePoster(String message) {
		this.message = message;
	}

	public void run() {
		Triniti2DActivity.handler.post(new InputDialogTask(this, this.message));
	}
}
