/*
 * Caches serializable data by key in memory through CacheBase and mirrors each entry to a file
 * under a cache root, named by the MD5 hex of the key. saveData puts the value into memory and
 * then writes the file. loadData reads memory first; on a miss it deserializes the file and puts
 * the result back into memory. getStatus adds an on-disk case to the base status. Disk steps are
 * skipped when no cache root is set, and I/O errors are swallowed.
 */
package com.game.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

public class HttpDataCache extends CacheBase<String, Object> {
    private static final String TAG = HttpDataCache.class.getSimpleName();
    private static final int ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    private static HttpDataCache instance;
    /**
     * Memory capacity handed to CacheBase when the single instance is first built.
     */
    private static int MAX_CACHE_SIZE = 30;

    private HttpDataCache(File cacheRoot, DiskCachePolicy policy, int cacheSize) {
        super(cacheRoot, policy, cacheSize);
    }

    /**
     * Builds one shared instance. Later calls reuse it and only pass the new root to setCacheRoot.
     */
    public static HttpDataCache getInstance(File cacheRoot) {
        if (null != instance) instance.setCacheRoot(cacheRoot);
        else instance = new HttpDataCache(cacheRoot, policy, MAX_CACHE_SIZE);

        return instance;
    }

    public static void destory() {
    	if(instance!=null){
    		instance.removeAll();
    		instance = null;
    	}
    }

    /**
     * Assigned during class initialization, before getInstance can run, so the constructor never
     * receives null for it. Example: a file modified 25 hours ago gives a difference above
     * 86,400,000 ms and is ejected, while one modified 23 hours ago is kept.
     */
    private static DiskCachePolicy policy = new DiskCachePolicy() {
        @Override
        public boolean eject(File targetFile) {
            return (System.currentTimeMillis() - targetFile.lastModified()) > ONE_DAY_IN_MILLIS;
        }
    };

    /**
     * The string's bytes use the platform default charset. Each digest byte is masked to 0..255
     * and appended in hex.
     */
    protected static synchronized String md5(String string) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(string.getBytes());
        byte[] messageDigest = digest.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++)
            hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
        return hexString.toString();
    }
    public static File buildCachedPath(File root, String url) throws Exception {
        return new File(root, md5(url));
    }
    @Override
    public int getStatus(String key) {
        int status = super.getStatus(key);
        // 3: not cached in memory, 2: found on disk.
        if (status == 3) {
            if (null != getCacheRoot()){
                try {
					// Any failure while building or checking the path leaves the base status
					// unchanged.
					if (buildCachedPath(key).exists()) status = 2;
				} catch (Throwable e) {}
            }
        }
        return status;
    }

    public File buildCachedPath(String key) throws Exception {
        return null == getCacheRoot() ? null : buildCachedPath(getCacheRoot(), key);
    }

    public Object loadData(String key) {
        Object ret = get(key);

        if (null == ret) { // Trying to load from local storage.
            if (null != getCacheRoot()){
                try {
					File datafile = buildCachedPath(key);

					if (datafile.exists()) {
					    ret = loadDataFromFile(datafile);
					    // Loaded data is put into memory so the next call skips the disk. A null
					    // read is not cached.
					    if (null != ret) put(key, ret);
					}
                } catch (Throwable e) {}
            }
        }

        return ret;
    }

    public void saveData(String key, Object data) {
        if (null != data) {
            put(key, data);  // Storing into memory.

            if (null != getCacheRoot()){
            	try {
					// The memory put has already happened, so a failed disk write still leaves the
					// entry readable from memory.
					saveDataToFile(data, buildCachedPath(key));  // Storing into the cache directory.
				} catch (Throwable e) {}
            }
        }
    }

    private void saveDataToFile(Object obj, File datafile) {
        // No root or null data means nothing is written.
        if (null == getCacheRoot() || null == obj) return;

        ObjectOutputStream objOut = null;
        try {
            objOut = new ObjectOutputStream(new FileOutputStream(datafile));
            objOut.writeObject(obj);
        } catch (Exception e) {
            // Write failures are ignored.
        } finally {
            // Closing the object stream also closes the file stream it wraps.
            if(null != objOut) try {objOut.close();} catch(Exception e) {}
        }
    }

    private Object loadDataFromFile(File datafile) {
        Object retObj = null;

        ObjectInputStream objIn = null;
        try {
            objIn = new ObjectInputStream(new FileInputStream(datafile));
            retObj = objIn.readObject();

        } catch (Exception e) {
            // Read failures yield whatever was read so far.
        } finally {
            if(null != objIn) try {objIn.close();} catch(Exception e) {}
        }

        return retObj;
    }
}
