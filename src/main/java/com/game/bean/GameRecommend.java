/*
 * Holds the recommendation reply as a status string and two lists. Ads banners each carry a tid,
 * an image, and comment and like counts. Content entries each carry a tid and a summary. The two
 * lists are separate JSON arrays, each parsed into its own nested class.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The recommended banners and posts.
 */
public class GameRecommend {
	@SerializedName("result")
	private String result;

	/**
	 * Either list is null when its key is missing, so check both before use.
	 */
	@SerializedName("ads")
	private ArrayList<Ads> ads;

	@SerializedName("contents")
	private ArrayList<Content> contents;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ArrayList<Ads> getAds() {
		return ads;
	}

	public void setAds(ArrayList<Ads> ads) {
		this.ads = ads;
	}

	public ArrayList<Content> getContents() {
		return contents;
	}

	public void setContents(ArrayList<Content> contents) {
		this.contents = contents;
	}

	@Override
	public String toString() {
		return "GameRecommend [result=" + result + ", ads=" + ads + ", contents=" + contents + "]";
	}

	/**
	 * A banner, with the counts of its post.
	 */
	public static class Ads {
		/**
		 * Ads and Content both key their entry by tid, the same key the post classes use for a
		 * post.
		 */
		@SerializedName("tid")
		private String tid;

		@SerializedName("img")
		private String img;

		/**
		 * Both counts stay 0 when their keys are absent.
		 */
		@SerializedName("commentCount")
		private int commentCount;

		@SerializedName("likeCount")
		private int likeCount;

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public int getLikeCount() {
			return likeCount;
		}

		public void setLikeCount(int likeCount) {
			this.likeCount = likeCount;
		}

		@Override
		public String toString() {
			return "Ads [tid=" + tid + ", img=" + img + ", commentCount=" + commentCount + ", likeCount=" + likeCount + "]";
		}
	}

	/**
	 * A recommended post's summary.
	 */
	public static class Content {
		@SerializedName("tid")
		private String tid;

		/**
		 * Only a summary is read for each Content, not the full post text.
		 */
		@SerializedName("summary")
		private String summary;

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		@Override
		public String toString() {
			return "Content [tid=" + tid + ", summary=" + summary + "]";
		}
	}
}
