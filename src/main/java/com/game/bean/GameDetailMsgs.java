/*
 * Holds one reply page of a conversation for Gson. It carries the status, a page count and the
 * messages as GameMsgData entries. It also holds two GameUser records, one under "userInfo" and
 * one under "contactInfo".
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * A page of one conversation, oldest first, with both users.
 */
public class GameDetailMsgs {
	@SerializedName("result")
	private String result;

	/**
	 * Gson only sets fields whose keys appear in the JSON, so a missing "pageCount" leaves this at
	 * the int default 0.
	 */
	@SerializedName("pageCount")
	private int pageCount;

	@SerializedName("data")
	private ArrayList<GameMsgData> data;

	@SerializedName("userInfo")
	private GameUser userInfo;

	/**
	 * Uses the same GameUser type as userInfo, so only the JSON key tells the two records apart.
	 */
	@SerializedName("contactInfo")
	private GameUser contactInfo;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public ArrayList<GameMsgData> getData() {
		return data;
	}

	public void setData(ArrayList<GameMsgData> data) {
		this.data = data;
	}

	public GameUser getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(GameUser userInfo) {
		this.userInfo = userInfo;
	}

	public GameUser getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(GameUser contactInfo) {
		this.contactInfo = contactInfo;
	}

	@Override
	public String toString() {
		return "GameDetailMsgs [result=" + result + ", pageCount=" + pageCount + ", data=" + data + ", userInfo=" + userInfo + ", contactInfo=" + contactInfo + "]";
	}
}
