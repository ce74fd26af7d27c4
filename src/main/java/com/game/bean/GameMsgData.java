/*
 * Holds one private message. It is either built by Gson from a reply, or created on the device
 * through the full constructor, for example for a message whose send failed.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One private message; direction 0 means sent by the current user, and fail marks a send that failed here.
 */
public class GameMsgData {
	@SerializedName("id")
	private String id;

	@SerializedName("sender")
	private String sender;

	@SerializedName("direction")
	private int direction;

	@SerializedName("msg")
	private String msg;

	@SerializedName("time")
	private long time;

	/**
	 * Carried under its own "fail" key, so the flag survives if the message is written out with
	 * Gson and read back.
	 */
	@SerializedName("fail")
	private boolean fail;

	/**
	 * Gson calls this no-argument constructor to create the object, then sets each field found in
	 * the JSON.
	 */
	public GameMsgData() {
	}

	/**
	 * Sets every field at once, for a message built locally rather than read from a reply.
	 */
	public GameMsgData(String id, String sender, int direction, String msg, long time, boolean fail) {
		this.id = id;
		this.sender = sender;
		this.direction = direction;
		this.msg = msg;
		this.time = time;
		this.fail = fail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isFail() {
		return fail;
	}

	public void setFail(boolean fail) {
		this.fail = fail;
	}

	@Override
	public String toString() {
		return "GameMsgData [id=" + id + ", sender=" + sender + ", direction=" + direction + ", msg=" + msg + ", time=" + time + ", fail=" + fail + "]";
	}
}
