/*
 * Account data; accountInfo fills in only user_name.
 */
package com.sybedor.openapi.model;

public class SybedorUser {
	public String user_name;
}
