/*
 * Makes a fresh reader on each getInstance call and turns every JSON string in the USERS_FILE
 * preferences into a Session. The map from getAll has no set order, so the list is not in the
 * order the accounts were saved. Callers must handle null when no account is stored.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;

import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.http.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the accounts that UserManager.saveDataToXML keeps on the device.
 */
public class TSession {

	private Context mContext;

	private TSession(Context context) {
		mContext = context;
	}

	public static TSession getInstance(Context context) {
		return new TSession(context);
	}

	/**
	 * Null when no account is stored.
	 */
	public List<Session> getListAllSessions() {
		List<Session> sessions = new ArrayList<Session>();
		for (Object value : mContext.getSharedPreferences(UserManager.USERS_FILE, Context.MODE_PRIVATE).getAll().values()) {
			try {
				JSONObject json = new JSONObject(String.valueOf(value));
				Session session = new Session();
				session.userAccount = json.getString("username");
				session.password = json.getString("password");
				sessions.add(session);
			} catch (JSONException e) {
				Logger.d("TSession", e.getStackTrace());
			}
		}
		return sessions.isEmpty() ? null : sessions;
	}
}
