/*
 * A Session made from the consumer key and secret, in the form SybedorAPI takes.
 */
package com.sybedor.openapi.session;

public class OauthSession extends Session {
	public OauthSession(String key, String secret, Session.Root root) {
		super(key, secret);
	}
}
