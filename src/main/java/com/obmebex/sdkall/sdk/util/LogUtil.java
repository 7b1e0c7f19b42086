/*
 * Logs a message under the tag "sdk" through Logger, so it prints only while DEBUG is on.
 */
package com.obmebex.sdkall.sdk.util;

public class LogUtil {

	public static void log(String msg) {
		Logger.d("sdk", msg);
	}
}
