/*
 * Encodes bytes as standard Base64 text with padding and no line breaks.
 */
package com.sybedor.openapi.util;

import java.util.Base64;

public class BASE64Encoder {
	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
