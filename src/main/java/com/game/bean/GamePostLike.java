/*
 * Holds one reply page of the users who liked a post: a status string, and Data entries carrying
 * only each user's nickname and avatar.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the users who liked one post.
 */
public class GamePostLike {
	@SerializedName("result")
	private String result;

	/**
	 * Null when the reply has no "data" key, since Gson leaves absent fields unset.
	 */
	@SerializedName("data")
	private ArrayList<Data> data;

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

	@Override
	public String toString() {
		return "GamePostLike [result=" + result + ", data=" + data + "]";
	}

	/**
	 * One user who liked the post.
	 */
	public static class Data {
		/**
		 * No uid is read per liker, so an entry cannot be matched to a user by id.
		 */
		@SerializedName("nickname")
		private String nickname;

		@SerializedName("avatar")
		private String avatar;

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
			return "Data [nickname=" + nickname + ", avatar=" + avatar + "]";
		}
	}
}
