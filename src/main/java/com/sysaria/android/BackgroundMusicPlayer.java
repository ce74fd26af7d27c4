package com.sysaria.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * One music track on a MediaPlayer. A path is absolute or relative to the assets. resume restarts
 * only music that pause stopped.
 */
public class BackgroundMusicPlayer {
	private final Context context;
	private MediaPlayer player;
	private boolean paused = false;
	private float volume = 0.5f;

	public BackgroundMusicPlayer(Context context) {
		this.context = context;
	}

	public void play(String path, boolean isLoop) {
		release();
		player = new MediaPlayer();
		try {
			if (path.startsWith("/")) {
				player.setDataSource(path);
			} else {
				AssetFileDescriptor fd = context.getAssets().openFd(path);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			}
			player.setLooping(isLoop);
			player.setVolume(volume, volume);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e("BackgroundMusicPlayer", "cannot play " + path);
			release();
		}
	}

	public void stop() {
		release();
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void resume() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	public void rewind() {
		if (player != null) {
			player.seekTo(0);
			player.start();
			paused = false;
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		paused = false;
	}
}
