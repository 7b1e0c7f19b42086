/*
 * Keeps the declared user in two separate ways. setUser only swaps the static field, while
 * saveUserToSP writes the JSON text under "userJson" in the "user" file. Neither method calls the
 * other.
 */
package com.obmebex.sdkall.sdk;

import android.content.Context;

import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;

import org.json.JSONObject;

/**
 * The user that the SDK has declared to the game, kept in memory and in preferences.
 */
public class UserDeclare {

	private static User sUser;

	public static void setUser(User user) {
		sUser = user;
	}

	public static void saveUserToSP(Context context, JSONObject userJson) {
		SharedPreferencesUtils.setString(context, "user", "userJson", userJson.toString());
	}
}
