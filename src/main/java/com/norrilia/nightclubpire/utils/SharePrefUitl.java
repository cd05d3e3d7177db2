/*
 * Reads and saves strings in one private preferences file, so every key used through it,
 * UserUtil's login entry among them, shares that file.
 */
package com.norrilia.nightclubpire.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's one SharedPreferences file.
 */
public class SharePrefUitl {

	private static final String FILE_NAME = "NeightClub";

	public static String getStringData(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void saveStringData(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// commit() writes to disk before it returns; its success flag is dropped.
		sp.edit().putString(key, value).commit();
	}
}
