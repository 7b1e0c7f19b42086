/*
 * A mutable holder for one status code, which toString prints for logs such as GameExample's
 * output.
 */
package com.obmebex.sdkall.sdk;

/**
 * The outcome that reaches the game's Handler as Message.obj: -1 after a login or registration,
 * -2 when the player left the screen.
 */
public class LoginCallbackInfo {

	public int statusCode;

	@Override
	public String toString() {
		return "LoginCallbackInfo [statusCode=" + statusCode + "]";
	}
}
