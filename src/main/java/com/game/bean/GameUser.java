/*
 * Holds one community account as Gson reads it from login and user-info replies. It carries a
 * status, the uid and sid, the nickname and avatar, four activity counts and a relation value.
 * GameDetailMsgs uses it for both ends of a conversation.
 */
package com.game.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A community account, as the login and user-info replies give it.
 */
public class GameUser {
	/**
	 * A per-object status, so a GameUser nested in GameDetailMsgs may carry its own result apart
	 * from the page's.
	 */
	@SerializedName("result")
	private String result;

	@SerializedName("uid")
	private String uid;

	/**
	 * sid arrives beside uid in the same object, so one GameUser holds both.
	 */
	@SerializedName("sid")
	private String sid;

	@SerializedName("nickname")
	private String nickname;

	@SerializedName("avatar")
	private String avatar;

	/**
	 * The four counts are ints that stay 0 when their keys are missing, so a partial reply shows
	 * zero counts rather than failing.
	 */
	@SerializedName("favoriteCount")
	private int favoriteCount;

	@SerializedName("photoCount")
	private int photoCount;

	@SerializedName("likeCount")
	private int likeCount;

	@SerializedName("commentCount")
	private int commentCount;

	/**
	 * The same key GameFollowResult reads; 0 when absent.
	 */
	@SerializedName("relation")
	private int relation;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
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

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	@Override
	public String toString() {
		// Prints every field, sid included.
		return "GameUser [result=" + result + ", uid=" + uid + ", sid=" + sid + ", nickname=" + nickname + ", avatar=" + avatar + ", favoriteCount=" + favoriteCount + ", photoCount=" + photoCount + ", likeCount=" + likeCount + ", commentCount=" + commentCount + ", relation=" + relation + "]";
	}
}
