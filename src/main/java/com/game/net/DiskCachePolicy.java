package com.game.net;

import java.io.File;

/**
 * Decides which files of a disk cache are old enough to delete.
 */
public interface DiskCachePolicy {
	boolean eject(File targetFile);
}
