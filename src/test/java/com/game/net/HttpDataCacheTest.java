/*
 * Tests HttpDataCache through its singleton. Saved entries go to memory and, given a root folder,
 * to a file that a fresh instance reads back. Memory keeps only the newest saves, and setting a
 * root removes files older than a day.
 */
package com.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class HttpDataCacheTest {
	@After
	public void tearDown() {
		// Dropping the singleton means each getInstance in the next test builds a new instance.
		HttpDataCache.destory();
	}

	@Test
	public void savesToMemoryAndDiskAndLoadsBackFromDisk() throws Exception {
		File root = Files.createTempDirectory("cache").toFile();
		HttpDataCache cache = HttpDataCache.getInstance(root);
		// The test expects status 3 for a key never saved, 1 once it is held in memory, and 2 when
		// a fresh instance finds it only on disk; loading it puts it back at 1.
		assertEquals(3, cache.getStatus("k"));

		cache.saveData("k", "body");
		assertEquals(1, cache.getStatus("k"));
		assertTrue(cache.buildCachedPath("k").exists());

		HttpDataCache.destory();
		HttpDataCache fresh = HttpDataCache.getInstance(root);
		assertEquals(2, fresh.getStatus("k"));
		assertEquals("body", fresh.loadData("k"));
		assertEquals(1, fresh.getStatus("k"));
		assertNull(fresh.loadData("other"));
	}

	@Test
	public void memoryKeepsOnlyTheNewestEntries() {
		HttpDataCache cache = HttpDataCache.getInstance(null);
		// After 31 saves the first key has been pushed out while the last one is kept.
		for (int i = 0; i < 31; i++) cache.saveData("k" + i, i);
		assertNull(cache.get("k0"));
		assertEquals(30, cache.get("k30"));
	}

	@Test
	public void settingTheRootEjectsFilesOlderThanADay() throws Exception {
		File root = Files.createTempDirectory("cache").toFile();
		File old = new File(root, "old");
		File recent = new File(root, "recent");
		old.createNewFile();
		recent.createNewFile();
		// The file's time is set two days back, past the one-day limit; the other file keeps the
		// current time.
		old.setLastModified(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);

		HttpDataCache.getInstance(root);
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}
}
