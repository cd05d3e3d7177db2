package com.norrilia.nightclubpire.utils;

import com.google.gson.Gson;

/**
 * Reads a JSON answer into a bean with Gson.
 */
public class GsonUtil {

	public static <T> T beanFromJson(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
