/*
 * Checks the OAuth SDK helpers against values the test works out for itself: the HMAC-SHA1
 * signature, RFC 3986 percent-encoding, random nonces and query-string joining.
 */
package com.sybedor.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybedor.openapi.util.HttpUtils;
import com.sybedor.openapi.util.OAuthUrlEncoderUtils;
import com.sybedor.openapi.util.Utils;
import com.sybedor.openapi.util.Utils.HttpMethod;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SdkRulesTest {

	@Test
	public void signatureIsHmacSha1OfTheOAuthBaseString() throws Exception {
		// Utils holds signKeySpec and secret as statics, so signKeySpec is cleared before the
		// secret is set; otherwise a key spec left by an earlier call could sign here.
		Utils.signKeySpec = null;
		Utils.secret = "cs&ts";
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("oauth_nonce", "abc");
		// The value is encoded once here and again by the signer, which is why the base string
		// holds a%2520b%2526c.
		params.put("name", OAuthUrlEncoderUtils.encode("a b&c", false));
		params.put("file_id", "7");
		params.put("v", "");
		// The base string is the method, the encoded URL and the parameters sorted by key, each
		// part encoded and joined by &. The empty v parameter is absent, so empty values are
		// expected to be dropped.
		String base = "GET&http%3A%2F%2Fopenapi.sybedor.cn%2Fopen%2Frename&file_id%3D7%26name%3Da%2520b%2526c%26oauth_nonce%3Dabc";
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec("cs&ts".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		assertEquals(expected, Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/rename", params));
	}

	@Test
	public void encodingFollowsRfc3986() {
		assertEquals("AZaz09-._~%20%2A%2B%2F%3A%3D%26%25%C3%A9%E4%B8%AD", OAuthUrlEncoderUtils.encode("AZaz09-._~ *+/:=&%é中", false));
		assertEquals("", OAuthUrlEncoderUtils.encode(null, true));
	}

	@Test
	public void nonceHasOneToThirtyOneSampleCharacters() {
		for (int i = 0; i < 500; i++) {
			String nonce = Utils.getNonce();
			// Lengths run from 1 to NONCE_LEN - 1, and 500 draws make a nonce outside that range
			// likely to show.
			assertTrue(nonce, nonce.matches("[a-zA-Z0-9]{1," + (Utils.NONCE_LEN - 1) + "}"));
		}
	}

	@Test
	public void formatParamsJoinsEncodedKeysWithValuesAsGiven() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("name", "a%20b");
		params.put("file_id", "7");
		// The TreeMap orders the keys, and a value such as a%20b is passed through without being
		// encoded again.
		assertEquals("file_id=7&name=a%20b", HttpUtils.formatParams(params));
		assertEquals("", HttpUtils.formatParams(null));
	}
}
