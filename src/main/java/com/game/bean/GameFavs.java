/*
 * Holds one reply page of favourite posts, with a status and a total. Each entry reuses
 * GamePosts.Data, so a favourite carries the same fields as a post in a feed.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the posts a user marked as favourite.
 */
public class GameFavs {
	@SerializedName("result")
	private String result;

	/**
	 * Read as sent; it is not checked against the size of data.
	 */
	@SerializedName("total")
	private int total;

	@SerializedName("data")
	private ArrayList<GamePosts.Data> data;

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

	public ArrayList<GamePosts.Data> getData() {
		return data;
	}

	public void setData(ArrayList<GamePosts.Data> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GameFavs [result=" + result + ", total=" + total + ", data=" + data + "]";
	}
}
