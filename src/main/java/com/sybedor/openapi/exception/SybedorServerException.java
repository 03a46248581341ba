/*
 * Checked error for a non-OK answer or an unusable response.
 */
package com.sybedor.openapi.exception;

public class SybedorServerException extends Exception {
	public SybedorServerException(String message) {
		super(message);
	}
}
