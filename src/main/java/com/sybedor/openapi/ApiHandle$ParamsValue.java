package com.sybedor.openapi;

public class ApiHandle$ParamsValue {
	public static final String oauth_signature_method = "HMAC-SHA1";
	public static final String oauth_version = "1.0";
	public static final String server_auth = "server_auth";
	public static final String client_auth = "client_auth";
}
