package com.sybedor.openapi;

public enum ApiHandle$Parameters {
	oauth_consumer_key, oauth_signature_method, oauth_timestamp, oauth_nonce, oauth_version, oauth_token,
	oauth_signature, oauth_callback, oauth_verifier, r_oauth_mode, r_oauth_username, x_auth_mode,
	x_auth_username, x_auth_password, file_id, file_ids, parent_id, name, filter_type, page, page_size,
	expired, publiclink_id, username, password, verification_code, authid, device_id, f, v, copts, size
}
