package com.sysaria.android;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The game's view: it runs Triniti2DViewerRenderer on the GL thread and queues each touch for it
 * with Android's action codes (0 down, 1 up, 2 move) in view pixels.
 */
public class GLView extends GameSurfaceView {
	final Triniti2DViewerRenderer renderer;

	public GLView(Context context) {
		super(context);
		renderer = new Triniti2DViewerRenderer(context);
		// Keeping the context means onSurfaceCreated, with its splash event and engine init, runs
		// once and not after every resume.
		setPreserveEGLContextOnPause(true);
		setRenderer(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				renderer.queueTouch(event.getPointerId(i), action, (int) event.getX(i), (int) event.getY(i));
			}
			return true;
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			action = MotionEvent.ACTION_DOWN;
		} else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
			action = MotionEvent.ACTION_UP;
		}
		int index = event.getActionIndex();
		renderer.queueTouch(event.getPointerId(index), action, (int) event.getX(index), (int) event.getY(index));
		return true;
	}

	public void setPath(String file, String path) {
		renderer.setPath(file, path);
	}

	public void pauseRenderer() {
		queueEvent(new Runnable() {
			public void run() {
				renderer.pause();
			}
		});
	}

	public void resumeRenderer() {
		queueEvent(new Runnable() {
			public void run() {
				renderer.resume();
			}
		});
	}

	public void pauseSurface() {
		onPause();
	}

	public void resumeSurface() {
		onResume();
	}

	public void destroyRenderer() {
		renderer.destroy();
	}
}
