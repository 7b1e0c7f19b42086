/*
 * Writes the last user name and the auto-login flag as "currentUserName" and "auto" in the "other"
 * preferences file, with one committed write per call.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;

/**
 * The login choices kept between launches: the last user name and auto login.
 */
public class OtherManager {

	private static final String FILE_NAME = "other";

	public static void rememberCurrentUserName(Context context, String username) {
		SharedPreferencesUtils.setString(context, FILE_NAME, "currentUserName", username);
	}

	public static void setAuto(Context context, boolean auto) {
		SharedPreferencesUtils.setBoolean(context, FILE_NAME, "auto", auto);
	}
}
