/*
 * Holds the reply listing the games a user has played: a status string, and Game entries that each
 * carry a name, an icon and a download string.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The games a user has played.
 */
public class Games {
	@SerializedName("result")
	private String result;

	/**
	 * Read under the key "games", not "data" as in the other replies, so changing the annotation
	 * string would stop Gson from filling the list.
	 */
	@SerializedName("games")
	private ArrayList<Game> games;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ArrayList<Game> getGames() {
		return games;
	}

	public void setGames(ArrayList<Game> games) {
		this.games = games;
	}

	@Override
	public String toString() {
		return "Games [result=" + result + ", games=" + games + "]";
	}

	/**
	 * One game, with its icon and download address.
	 */
	public static class Game {
		@SerializedName("name")
		private String name;

		@SerializedName("icon")
		private String icon;

		/**
		 * icon and download are plain Strings as sent; this class neither parses nor checks them.
		 */
		@SerializedName("download")
		private String download;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getDownload() {
			return download;
		}

		public void setDownload(String download) {
			this.download = download;
		}

		@Override
		public String toString() {
			return "Game [name=" + name + ", icon=" + icon + ", download=" + download + "]";
		}
	}
}
