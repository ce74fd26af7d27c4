/*
 * Holds one reply page of a user's photos: a status string, a total, and Data entries that each
 * carry only a thumbnail in simg.
 */
package com.game.bean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * A page of a user's photos.
 */
public class GamePhotoResult {
	@SerializedName("result")
	private String result;

	@SerializedName("total")
	private int total;

	/**
	 * Null rather than empty when the "data" key is absent.
	 */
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

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GamePhotoResult [result=" + result + ", total=" + total + ", data=" + data + "]";
	}

	/**
	 * One photo's thumbnail.
	 */
	public static class Data {
		/**
		 * The only field read per photo, so this reply gives no full-size image address.
		 */
		@SerializedName("simg")
		private String simg;

		public String getSimg() {
			return simg;
		}

		public void setSimg(String simg) {
			this.simg = simg;
		}

		@Override
		public String toString() {
			return "Data [simg=" + simg + "]";
		}
	}
}
