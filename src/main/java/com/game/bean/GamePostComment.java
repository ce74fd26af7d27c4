/*
 * Holds one reply page of a post's comments: a status string and Data entries. Each entry has the
 * commenter's name and avatar, a time, the text, and an optional To naming the user being
 * answered.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the comments or reposts of one post.
 */
public class GamePostComment {
	@SerializedName("result")
	private String result;

	/**
	 * Unlike GamePosts, this reply carries no total or page count, only the entries.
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
		return "GamePostComment [result=" + result + ", data=" + data + "]";
	}

	/**
	 * One comment; to is the user it answers, or null.
	 */
	public static class Data {
		@SerializedName("nickname")
		private String nickname;

		@SerializedName("avatar")
		private String avatar;

		@SerializedName("updated")
		private long updated;

		@SerializedName("comment")
		private String comment;

		/**
		 * Gson builds a To only when the key holds an object; a missing key or a JSON null leaves
		 * it null, so check it before calling getNickname.
		 */
		@SerializedName("to")
		private To to;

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

		public long getUpdated() {
			return updated;
		}

		public void setUpdated(long updated) {
			this.updated = updated;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public To getTo() {
			return to;
		}

		public void setTo(To to) {
			this.to = to;
		}

		@Override
		public String toString() {
			// Prints to through To.toString, or as null when the comment answers no one.
			return "Data [nickname=" + nickname + ", avatar=" + avatar + ", updated=" + updated + ", comment=" + comment + ", to=" + to + "]";
		}

		/**
		 * The user a comment answers.
		 */
		public static class To {
			/**
			 * The only field read for the answered user, so no id is available to link to that
			 * user.
			 */
			@SerializedName("nickname")
			private String nickname;

			public String getNickname() {
				return nickname;
			}

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}

			@Override
			public String toString() {
				return "To [nickname=" + nickname + "]";
			}
		}
	}
}
