/*
 * Holds only the status string returned after a score upload.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a score upload.
 */
public class GameUploadResult {
	/**
	 * Null if the reply lacks a "result" key.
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
		return "GameUploadResult [result=" + result + "]";
	}
}
