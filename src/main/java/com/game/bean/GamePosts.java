/*
 * Holds one page of posts from a feed reply: a status string, a total, a page count and a list of
 * Data posts. Each Data carries ids, author, text, two image fields, a time and three counts. Its
 * post field is itself a Data, so Gson builds a repost and its original from the same class.
 * GameFavs and GameLikes reuse this Data for their entries.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * One page of posts.
 */
public class GamePosts {
	@SerializedName("result")
	private String result;

	@SerializedName("total")
	private int total;

	/**
	 * Sits beside total; both are taken as sent, and both stay 0 when their keys are missing.
	 */
	@SerializedName("pageCount")
	private int pageCount;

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

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GamePosts [result=" + result + ", total=" + total + ", pageCount=" + pageCount + ", data=" + data + "]";
	}

	/**
	 * One post; post is the original of a repost, or null.
	 */
	public static class Data {
		/**
		 * Each post has its own result key, separate from the page's result; it is null when
		 * absent.
		 */
		@SerializedName("result")
		private String result;

		@SerializedName("tid")
		private String tid;

		@SerializedName("uid")
		private String uid;

		@SerializedName("nickname")
		private String nickname;

		@SerializedName("avatar")
		private String avatar;

		@SerializedName("content")
		private String content;

		/**
		 * img and simg are separate keys, so a post can have one without the other;
		 * GamePhotoResult reads only simg for its entries.
		 */
		@SerializedName("img")
		private String img;

		@SerializedName("simg")
		private String simg;

		/**
		 * A long, so Gson reads a JSON integer beyond the int range without overflow.
		 */
		@SerializedName("updated")
		private long updated;

		@SerializedName("likeCount")
		private int likeCount;

		@SerializedName("commentCount")
		private int commentCount;

		@SerializedName("repostCount")
		private int repostCount;

		/**
		 * A recursive field: Gson follows it one level per nested object, so a repost of a repost
		 * nests twice. Code that walks this chain should stop at null.
		 */
		@SerializedName("post")
		private Data post;

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getSimg() {
			return simg;
		}

		public void setSimg(String simg) {
			this.simg = simg;
		}

		public long getUpdated() {
			return updated;
		}

		public void setUpdated(long updated) {
			this.updated = updated;
		}

		public int getLikeCount() {
			return likeCount;
		}

		public void setLikeCount(int likeCount) {
			this.likeCount = likeCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public int getRepostCount() {
			return repostCount;
		}

		public void setRepostCount(int repostCount) {
			this.repostCount = repostCount;
		}

		public Data getPost() {
			return post;
		}

		public void setPost(Data post) {
			this.post = post;
		}

		@Override
		public String toString() {
			// Recurses into post through this same toString, so a repost prints its original
			// inline.
			return "Data [result=" + result + ", tid=" + tid + ", uid=" + uid + ", nickname=" + nickname + ", avatar=" + avatar + ", content=" + content + ", img=" + img + ", simg=" + simg + ", updated=" + updated + ", likeCount=" + likeCount + ", commentCount=" + commentCount + ", repostCount=" + repostCount + ", post=" + post + "]";
		}
	}
}
