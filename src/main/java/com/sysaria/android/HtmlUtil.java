package com.sysaria.android;

/**
 * Readies plain mail text for Html.fromHtml.
 */
class HtmlUtil {
	/**
	 * Line breaks become &lt;br&gt;, so that they survive the HTML rendering; null becomes "".
	 */
	static String normalizeHtml(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("\r\n", "\n").replace("\n", "<br>");
	}
}
