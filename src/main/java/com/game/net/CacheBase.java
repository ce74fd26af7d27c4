package com.game.net;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache of at most cacheSize entries, dropping the least recently used, over an optional
 * disk folder whose old files the policy ejects.
 */
public class CacheBase<K, V> {
	/** In memory. */
	public static final int STATUS_MEMORY = 1;
	/** Not in memory. */
	public static final int STATUS_ABSENT = 3;

	private final DiskCachePolicy policy;
	private final Map<K, V> memory;
	private File cacheRoot;

	protected CacheBase(File cacheRoot, DiskCachePolicy policy, final int cacheSize) {
		this.policy = policy;
		// Access order true makes get move an entry to the end, so removeEldestEntry drops the
		// least recently used. With cacheSize 2, put a, put b, get a, put c drops b.
		this.memory = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				// Checked after each put, so a cacheSize of 0 or less keeps nothing.
				return size() > cacheSize;
			}
		};
		// Runs last, so the policy is already set when files are checked.
		setCacheRoot(cacheRoot);
	}

	/**
	 * Creates the folder, and deletes the files in it that the policy ejects.
	 */
	public void setCacheRoot(File cacheRoot) {
		this.cacheRoot = cacheRoot;
		if (cacheRoot == null) return;
		cacheRoot.mkdirs();
		File[] files = cacheRoot.listFiles();
		// listFiles gives null when the folder could not be made or read. A null policy deletes
		// nothing.
		if (files == null || policy == null) return;
		for (File file : files) {
			if (policy.eject(file)) file.delete();
		}
	}

	public File getCacheRoot() {
		return cacheRoot;
	}

	/**
	 * Synchronized even for reads, because get reorders the map under access order.
	 */
	public synchronized V get(K key) {
		return memory.get(key);
	}

	public synchronized void put(K key, V value) {
		memory.put(key, value);
	}

	/**
	 * Empties the memory; the files stay until the policy ejects them.
	 */
	public synchronized void removeAll() {
		memory.clear();
	}

	public synchronized int getStatus(K key) {
		return memory.containsKey(key) ? STATUS_MEMORY : STATUS_ABSENT;
	}
}
