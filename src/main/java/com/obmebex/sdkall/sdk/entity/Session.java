/*
 * Two public string fields that pair an account name with its password.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * An account stored on the device, as the account popup lists it.
 */
public class Session {

	public String userAccount;

	public String password;
}
