package com.sybedor.openapi.util;

public enum Utils$HttpMethod {
	GET, POST
}
