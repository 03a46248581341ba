/*
 * Holds a token and its secret, plus the charged_dir that path resolution starts from, and a user
 * id that only the setter changes.
 */
package com.sybedor.openapi.model;

public class AuthInfo {
	private final String oauthToken;
	private final String oauthTokenSecret;
	/**
	 * Null when SybedorAPI builds the object from a session token; resolve then starts from "".
	 */
	private final String charged_dir;
	private long user_id;

	public AuthInfo(String oauthToken, String oauthTokenSecret, String charged_dir, long user_id) {
		this.oauthToken = oauthToken;
		this.oauthTokenSecret = oauthTokenSecret;
		this.charged_dir = charged_dir;
		this.user_id = user_id;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public String getCharged_dir() {
		return charged_dir;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
}
