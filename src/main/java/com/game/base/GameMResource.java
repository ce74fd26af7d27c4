/*
 * Finds a resource id at run time from its type and name, looked up in the app's own package.
 */
package com.game.base;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class GameMResource {
	/**
	 * @param className
	 *            资源类型，如"id"、"layout"、"drawable"、"dimen"
	 * @return 资源id，找不到时为0
	 */
	public static int getIdByName(Context context, String className, String name) {
		// getIdentifier takes the name first and the type second.
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
