/*
 * Holds the friend-list reply for Gson: a status string and two lists of the same Data type. One
 * list holds followed users and one holds recommended users, and each entry gives an id, a
 * nickname and an avatar.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The users one follows, and the users one may know.
 */
public class GameFriends {
	@SerializedName("result")
	private String result;

	@SerializedName("data")
	private ArrayList<Data> data;

	/**
	 * Shares the Data type with data, so the same rendering code fits both lists; either list is
	 * null if its key is missing.
	 */
	@SerializedName("recommend")
	private ArrayList<Data> recommend;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	public ArrayList<Data> getRecommend() {
		return recommend;
	}

	public void setRecommend(ArrayList<Data> recommend) {
		this.recommend = recommend;
	}

	@Override
	public String toString() {
		return "GameFriends [result=" + result + ", data=" + data + ", recommend=" + recommend + "]";
	}

	/**
	 * One user; id is the uid.
	 */
	public static class Data {
		/**
		 * JsonReader.nextString also accepts a numeric token, so a numeric id in the JSON is still
		 * read into this String.
		 */
		@SerializedName("id")
		private String id;

		@SerializedName("nickname")
		private String nickname;

		@SerializedName("avatar")
		private String avatar;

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

		@Override
		public String toString() {
			return "Data [id=" + id + ", nickname=" + nickname + ", avatar=" + avatar + "]";
		}
	}
}
