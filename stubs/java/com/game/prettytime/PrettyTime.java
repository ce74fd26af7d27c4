/*
 * Stand-in: the community code imports PrettyTime under this package. This thin class hands the
 * work on to the served org.ocpsoft.prettytime:prettytime.
 */
package com.game.prettytime;

import java.util.Date;

public class PrettyTime {
	private final org.ocpsoft.prettytime.PrettyTime prettyTime = new org.ocpsoft.prettytime.PrettyTime();

	public String format(Date date) {
		return prettyTime.format(date);
	}
}
