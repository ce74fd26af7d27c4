/*
 * Holds the status string and the follow relation value returned after following or unfollowing a
 * user.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to a follow or unfollow; relation 0 means not followed.
 */
public class GameFollowResult {
	@SerializedName("result")
	private String result;

	/**
	 * If the key is absent, Gson leaves this at 0, which reads as not followed.
	 */
	@SerializedName("relation")
	private int relation;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	@Override
	public String toString() {
		return "GameFollowResult [result=" + result + ", relation=" + relation + "]";
	}
}
