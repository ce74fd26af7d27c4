/*
 * Holds a result string and a user count that Gson fills from the JSON keys "result" and
 * "userCount". If userCount is absent from the JSON, the int stays at 0.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

public class GamerCount {
	@SerializedName("result")
	private String result;
	
	@SerializedName("userCount")
	private int userCount;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	/**
	 * Used only for readable logging of both fields.
	 */
	@Override
	public String toString() {
		return "GamerCount [result=" + result + ", userCount=" + userCount
				+ "]";
	}
	
	
	
}
