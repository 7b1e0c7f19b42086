/*
 * Makes, checks and stores local accounts in the USERS_FILE preferences, one JSON string per user
 * name. quickLogin proposes an unused name and password without storing them. saveDataToXML is
 * what persists an account, and after that login and TSession can find it. currentUser is static
 * and shared by every instance.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the accounts on the device: each account's JSON, with "username" and "password", is
 * stored in the preferences file USERS_FILE under its user name.
 */
public class UserManager {

	private static final String CLASS_NAME = UserManager.class.getSimpleName();

	public static final String USERS_FILE = "users";

	public static User currentUser;

	private Context mContext;

	/**
	 * The handler is accepted but not kept; only the context is used.
	 */
	public UserManager(Context context, Handler handler) {
		mContext = context;
	}

	/**
	 * A new local account that is not stored yet: a name of a letter and nine hex digits and an
	 * eight-digit hex password, both passing Utils.validUserName and Utils.validPassWord.
	 */
	public JSONObject quickLogin() {
		String username;
		do {
			username = "u" + Utils.getUUID().substring(0, 9);
		} while (!TextUtils.isEmpty(SharedPreferencesUtils.getString(mContext, USERS_FILE, username)));
		return toJSON(username, Utils.getUUID().substring(0, 8));
	}

	/**
	 * The stored JSON of the account when the password matches, else null.
	 */
	public JSONObject login(String account, String password) {
		String stored = SharedPreferencesUtils.getString(mContext, USERS_FILE, account);
		try {
			// An unknown account reads as "", which is not valid JSON, so it lands in the catch
			// and yields null, just as a wrong password does.
			JSONObject json = new JSONObject(stored);
			if (password.equals(json.getString("password"))) {
				return json;
			}
		} catch (JSONException e) {
			// No account of that name is stored.
		}
		return null;
	}

	public User parseJSON(JSONObject json) {
		// optString gives "" for a missing key instead of throwing.
		return new User(json.optString("username"), json.optString("password"));
	}

	public void saveDataToXML(JSONObject json, String username) {
		SharedPreferencesUtils.setString(mContext, USERS_FILE, username, json.toString());
	}

	public static JSONObject toJSON(String username, String password) {
		JSONObject json = new JSONObject();
		try {
			json.put("username", username);
			json.put("password", password);
		} catch (JSONException e) {
			Logger.d(CLASS_NAME, e.getStackTrace());
		}
		return json;
	}
}
