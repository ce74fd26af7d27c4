/*
 * Stand-in: the community code imports Gson under this package. This thin class hands the work on
 * to the served com.google.code.gson:gson, naming fields by com.game.annotations.SerializedName.
 */
package com.game.gson;

import com.game.annotations.SerializedName;
import com.google.gson.GsonBuilder;

public class Gson {
	private final com.google.gson.Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
		SerializedName name = field.getAnnotation(SerializedName.class);
		return name == null ? field.getName() : name.value();
	}).create();

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
