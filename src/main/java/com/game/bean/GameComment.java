/*
 * Holds one reply page of a user's comments as Gson fills it. The top-level fields carry the
 * status string, a count, and the author's name and avatar. Each Data entry pairs one comment's
 * text and time with the GamePost it belongs to.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the comments one user wrote, with that user's name and avatar.
 */
public class GameComment {
	@SerializedName("result")
	private String result;

	@SerializedName("total")
	private int total;

	@SerializedName("nickname")
	private String nickname;

	@SerializedName("avatar")
	private String avatar;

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

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Each Data in the list prints through its own toString, post included, so one call dumps
		// the whole page.
		return "GameComment [result=" + result + ", total=" + total + ", nickname=" + nickname + ", avatar=" + avatar + ", data=" + data + "]";
	}

	/**
	 * One comment and the post it is on.
	 */
	public static class Data {
		/**
		 * Gson reads the nested JSON object into GamePost using that class's own key annotations.
		 */
		@SerializedName("post")
		private GamePost post;

		@SerializedName("updated")
		private long updated;

		@SerializedName("comment")
		private String comment;

		public GamePost getPost() {
			return post;
		}

		public void setPost(GamePost post) {
			this.post = post;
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

		@Override
		public String toString() {
			return "Data [post=" + post + ", updated=" + updated + ", comment=" + comment + "]";
		}
	}
}
