/*
 * Checked error for a 401 answer, meaning the token must be obtained again.
 */
package com.sybedor.openapi.exception;

public class SybedorAuthExpiredException extends Exception {
	public SybedorAuthExpiredException(String message) {
		super(message);
	}
}
