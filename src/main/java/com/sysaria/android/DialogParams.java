package com.sysaria.android;

/**
 * The title and message of a message box, as DialogHandler receives them.
 */
class DialogParams {
	final String title;
	final String message;

	DialogParams(String title, String message) {
		this.title = title;
		this.message = message;
	}
}
