/*
 * Checked error for a failed send or a missing answer.
 */
package com.sybedor.openapi.exception;

public class SybedorIOException extends Exception {
	public SybedorIOException(String message) {
		super(message);
	}
}
