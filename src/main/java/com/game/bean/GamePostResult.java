package com.game.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a post action: like, favourite, comment, repost, send or avatar upload.
 */
public class GamePostResult {
	/**
	 * This is the only key mapped, so any other reply fields are ignored.
	 */
	@SerializedName("result")
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "GamePostResult [result=" + result + "]";
	}
}
