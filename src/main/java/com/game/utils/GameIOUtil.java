package com.game.utils;

/**
 * 文件名工具
 */
public class GameIOUtil {
	/**
	 * 取url最后一段作为文件名，不含查询串
	 */
	public static String getFilename(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) path = path.substring(0, query);
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
