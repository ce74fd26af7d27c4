/*
 * Turns times into display text: the current time as "hh:mm", or an epoch-millisecond timestamp as
 * a relative phrase through PrettyTime.
 */
package com.game.utils;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 这是时间格式化类
 */
public class GameTimeRender {
	private static SimpleDateFormat formatBuilder;

	/**
	 * 
	 * @param prase
	 *            SimpleDateFormat的格式
	 */
	private static String getDate(String prase) {
		formatBuilder = new SimpleDateFormat(prase);
		return formatBuilder.format(new Date());
	}

	/**
	 * 获取格式为"hh:mm"的当前时间
	 */
	public static String getDate() {
		// hh is the 12-hour field, so 14:05 prints as 02:05 with no AM/PM marker.
		String prase = "hh:mm";
		return getDate(prase);
	}
	public static String formatDate(long postTime){
		PrettyTime prettyTime = new PrettyTime();  
		return prettyTime.format(new Date(postTime));  
	}
}
