/*
 * Holds the score-list reply: a status string, and RankData entries that each give a player's uid,
 * nickname, avatar and two int scores, integral and wave.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The score list, highest first.
 */
public class GameRank {
	@SerializedName("result")
	private String result;

	/**
	 * Entries stay in the order Gson reads them from the JSON array; nothing here sorts them.
	 */
	@SerializedName("data")
	private ArrayList<RankData> data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ArrayList<RankData> getData() {
		return data;
	}

	public void setData(ArrayList<RankData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GameRank [result=" + result + ", data=" + data + "]";
	}

	/**
	 * One player's scores.
	 */
	public static class RankData {
		/**
		 * A String, unlike the int scores below, so compare it with equals.
		 */
		@SerializedName("uid")
		private String uid;

		@SerializedName("nickname")
		private String nickname;

		@SerializedName("avatar")
		private String avatar;

		/**
		 * integral and wave are ints; a missing key leaves 0, and a value too large for int makes
		 * Gson throw while parsing.
		 */
		@SerializedName("integral")
		private int integral;

		@SerializedName("wave")
		private int wave;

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

		public int getIntegral() {
			return integral;
		}

		public void setIntegral(int integral) {
			this.integral = integral;
		}

		public int getWave() {
			return wave;
		}

		public void setWave(int wave) {
			this.wave = wave;
		}

		@Override
		public String toString() {
			return "RankData [uid=" + uid + ", nickname=" + nickname + ", avatar=" + avatar + ", integral=" + integral + ", wave=" + wave + "]";
		}
	}
}
