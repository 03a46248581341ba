/*
 * An immutable pair of consumer key and secret, which SybedorAPI builds from the session's key and
 * secret.
 */
package com.sybedor.openapi.model;

public class ConsumerInfo {
	private final String oauthConsumerKey;
	private final String oauthConsumerSecret;

	public ConsumerInfo(String oauthConsumerKey, String oauthConsumerSecret) {
		this.oauthConsumerKey = oauthConsumerKey;
		this.oauthConsumerSecret = oauthConsumerSecret;
	}

	public String getOauthConsumerKey() {
		return oauthConsumerKey;
	}

	public String getOauthConsumerSecret() {
		return oauthConsumerSecret;
	}
}
