/*
 * Percent-encodes OAuth parameter values.
 */
package com.sybedor.openapi.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OAuthUrlEncoderUtils {

	/** RFC 3986 percent-encoding; an optional value (optional true) may be null and then encodes as "". */
	public static String encode(String value, boolean optional) {
		if (value == null && optional) {
			return "";
		}
		try {
			// Fixes URLEncoder's form encoding: "a b*~" becomes "a+b*%7E", then "a%20b%2A~". A
			// literal plus is already %2B, so only spaces are changed. UTF-8 is always available
			// in Java, so the catch does not fire in practice.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
