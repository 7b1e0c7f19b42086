/*
 * Routes a message to Logger under the tag "Print", so it prints only while Logger.DEBUG is on.
 */
package com.obmebex.sdkall.sdk.http;

import com.obmebex.sdkall.sdk.util.Logger;

public class Print {

	public static void out(String msg) {
		Logger.d("Print", msg);
	}
}
