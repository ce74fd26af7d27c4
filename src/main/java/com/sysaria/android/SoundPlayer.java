package com.sysaria.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 * Sound effects on a SoundPool. A path is absolute or relative to the assets; loadEffect gives the
 * sound id, playEffect the stream id that pause, resume and stop take.
 */
public class SoundPlayer {
	private final Context context;
	private SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	private float volume = 0.5f;
	private float speed = 1.0f;

	public SoundPlayer(Context context) {
		this.context = context;
	}

	public int loadEffect(String path) {
		Integer soundId = soundIds.get(path);
		if (soundId == null) {
			try {
				soundId = path.startsWith("/") ? soundPool.load(path, 1)
						: soundPool.load(context.getAssets().openFd(path), 1);
			} catch (Exception e) {
				Log.e("SoundPlayer", "cannot load " + path);
				return 0;
			}
			soundIds.put(path, soundId);
		}
		return soundId;
	}

	public int playEffect(String path, boolean isLoop) {
		int soundId = loadEffect(path);
		return soundId == 0 ? 0 : soundPool.play(soundId, volume, volume, 1, isLoop ? -1 : 0, speed);
	}

	public void pauseEffect(int streamId) {
		soundPool.pause(streamId);
	}

	public void resumeEffect(int streamId) {
		soundPool.resume(streamId);
	}

	public void stopEffect(int streamId) {
		soundPool.stop(streamId);
	}

	public float getEffectsVolume() {
		return volume;
	}

	/**
	 * One volume serves every effect, so the path is not used.
	 */
	public void setEffectsVolume(String path, float volume) {
		this.volume = volume;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void unloadEffect(String path) {
		Integer soundId = soundIds.remove(path);
		if (soundId != null) {
			soundPool.unload(soundId);
		}
	}

	public void end() {
		soundPool.release();
		soundIds.clear();
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}
}
