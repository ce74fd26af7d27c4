/*
 * Holds the reply that lists private conversations: a status string, a total and one Data row per
 * conversation. Each row carries a user id, name and avatar, plus the text, time and direction of
 * the last message.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The private conversations, one row each.
 */
public class GameMsgs {
	@SerializedName("result")
	private String result;

	@SerializedName("total")
	private int total;

	/**
	 * Null when the reply has no "data" key; Gson does not create an empty list for a missing key.
	 */
	@SerializedName("data")
	private ArrayList<Data> data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GameMsgs [result=" + result + ", total=" + total + ", data=" + data + "]";
	}

	/**
	 * The last message of a conversation; id is the other user's uid, and direction 1 means I sent it, so it needs no reply.
	 */
	public static class Data {
		@SerializedName("id")
		private String id;

		/**
		 * The name and avatar arrive in each row, so this list needs no GameUser objects to be
		 * shown.
		 */
		@SerializedName("nickname")
		private String nickname;

		@SerializedName("avatar")
		private String avatar;

		@SerializedName("msg")
		private String msg;

		/**
		 * A long, so Gson reads a JSON integer beyond the int range without overflow; a missing
		 * key leaves 0.
		 */
		@SerializedName("time")
		private long time;

		@SerializedName("direction")
		private int direction;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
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

		public int getDirection() {
			return direction;
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		@Override
		public String toString() {
			return "Data [id=" + id + ", nickname=" + nickname + ", avatar=" + avatar + ", msg=" + msg + ", time=" + time + ", direction=" + direction + "]";
		}
	}
}
