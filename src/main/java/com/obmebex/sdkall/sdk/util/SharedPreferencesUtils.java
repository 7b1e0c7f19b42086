/*
 * Thin static wrappers that open a preferences file by name in private mode on each call and read
 * or write one key. Reads fall back to false or "", so an unset key cannot be told apart from a
 * stored default. Writes use commit, which saves before it returns.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;

/**
 * One value at a time from a private preferences file.
 */
public class SharedPreferencesUtils {

	public static boolean getBoolean(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void setBoolean(Context context, String fileName, String key, boolean value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**
	 * Gives "" when the key is unset.
	 */
	public static String getString(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setString(Context context, String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
