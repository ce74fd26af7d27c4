/*
 * Holds the status string and the unread private-message count from a reply.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The number of unread private messages.
 */
public class GameMsgCount {
	@SerializedName("result")
	private String result;

	/**
	 * Stays 0 when the key is missing, so an absent count reads the same as no unread messages.
	 */
	@SerializedName("count")
	private int count;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "GameMsgCount [result=" + result + ", count=" + count + "]";
	}
}
