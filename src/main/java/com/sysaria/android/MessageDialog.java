package com.sysaria.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

/**
 * The engine's two-button dialog. show() returns once a button is pressed; getResult() is then 0
 * for button1 and 1 for button2, and -1 before that. It is built on the engine's thread, so the
 * Android dialog is made only in show().
 */
public class MessageDialog {
	private final Context context;
	private final String title;
	private final String message;
	private final String button1;
	private final String button2;
	private volatile int result = -1;

	public MessageDialog(Context context, String title, String message, String button1, String button2) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.button1 = button1;
		this.button2 = button2;
	}

	/**
	 * The calling thread waits for the answer, so the dialog runs on a looper thread of its own.
	 */
	public void show() {
		final CountDownLatch pressed = new CountDownLatch(1);
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result = which == DialogInterface.BUTTON_POSITIVE ? 0 : 1;
				pressed.countDown();
			}
		};
		HandlerThread thread = new HandlerThread("MessageDialog");
		thread.start();
		new Handler(thread.getLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
						.setPositiveButton(button1, listener).setNegativeButton(button2, listener).show();
			}
		});
		try {
			pressed.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread.quitSafely();
	}

	public int getResult() {
		return result;
	}
}
