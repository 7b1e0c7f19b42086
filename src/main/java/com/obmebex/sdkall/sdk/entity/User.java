/*
 * An immutable name and password pair; toString prints only the name, so a logged User leaves the
 * password out.
 */
package com.obmebex.sdkall.sdk.entity;

public class User {

	private String username;

	private String password;

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public String toString() {
		return "User [username=" + username + "]";
	}
}
