/*
 * Exposes one static game id through an instance getter, so tests can change it between cases.
 */
package com.xxwan.sdk;

import android.content.Context;

/**
 * The class a game may add to give its id, which Utils.reflectDouId looks up by name.
 */
public class XXWanConfig {

	public static String gameId;

	public String getXXwanGameID(Context context) {
		return gameId;
	}
}
