package com.game.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存，以url为键，超出容量时丢弃最久未用的图片
 */
public class GameImageBitmapCache {
	private static GameImageBitmapCache instance;
	private final LruCache<String, Bitmap> cache;

	private GameImageBitmapCache() {
		int kilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(kilobytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public static synchronized GameImageBitmapCache getInstance() {
		if (instance == null) instance = new GameImageBitmapCache();
		return instance;
	}

	public Bitmap getBitmap(String url) {
		return url == null ? null : cache.get(url);
	}

	public void putBitmap(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) cache.put(url, bitmap);
	}
}
