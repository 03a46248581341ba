/*
 * Holds the consumer key and secret and, once login has set it, the access token pair.
 */
package com.sybedor.openapi.session;

public class Session {
	public enum Root {
		APP_FOLDER
	}

	public static class Token {
		public final String key;
		public final String secret;

		Token(String key, String secret) {
			this.key = key;
			this.secret = secret;
		}
	}

	public final String key;
	public final String secret;
	/**
	 * Null means not logged in. SybedorAPI copies a set token into its handle before every
	 * request, so assigning a token here switches the account.
	 */
	public Token token = null;

	public Session(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}

	public boolean isAuth() {
		return token != null;
	}

	public void unAuth() {
		token = null;
	}

	public void setAuthToken(String key, String secret) {
		token = new Token(key, secret);
	}
}
