/*
 * A switchable wrapper around Log.d: while DEBUG is false, every call returns at once.
 */
package com.obmebex.sdkall.sdk.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug logging, off unless DEBUG is set (Utils.getSDcareURL sets it when a debug URL is found).
 */
public class Logger {

	public static boolean DEBUG = false;

	/**
	 * Logs a message, or a whole stack trace.
	 */
	public static void d(String tag, Object msg) {
		if (!DEBUG) {
			return;
		}
		// An array, such as the one getStackTrace() returns, prints its elements instead of the
		// array's identity.
		if (msg instanceof Object[]) {
			Log.d(tag, Arrays.toString((Object[]) msg));
		} else {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
