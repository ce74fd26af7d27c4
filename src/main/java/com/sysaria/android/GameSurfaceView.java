package com.sysaria.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL surface the engine draws on: a GLSurfaceView whose renderer is a GLSurfaceListener.
 */
public class GameSurfaceView extends GLSurfaceView {

	/**
	 * The renderer's three callbacks, run on the GL thread.
	 */
	public interface GLSurfaceListener extends GLSurfaceView.Renderer {
	}

	public GameSurfaceView(Context context) {
		super(context);
	}
}
