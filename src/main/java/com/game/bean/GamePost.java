/*
 * Holds a post as it sits inside a GameComment entry: its tid, author nickname, text, image, and
 * like and comment counts. It has no uid, avatar or repost count, unlike GamePosts.Data.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A post as a comment quotes it.
 */
public class GamePost {
	/**
	 * A String id, so compare ids with equals rather than ==.
	 */
	@SerializedName("tid")
	private String tid;

	@SerializedName("nickname")
	private String nickname;

	@SerializedName("content")
	private String content;

	@SerializedName("img")
	private String img;

	/**
	 * Both counts are ints that stay 0 when their keys are missing, so 0 does not prove the post
	 * has none.
	 */
	@SerializedName("likeCount")
	private int likeCount;

	@SerializedName("commentCount")
	private int commentCount;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	@Override
	public String toString() {
		return "GamePost [tid=" + tid + ", nickname=" + nickname + ", content=" + content + ", img=" + img + ", likeCount=" + likeCount + ", commentCount=" + commentCount + "]";
	}
}
