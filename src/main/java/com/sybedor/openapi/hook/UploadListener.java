/*
 * Percent-based upload hooks: start, progress from 0 to 100, and completion.
 */
package com.sybedor.openapi.hook;

public interface UploadListener {
	void start();

	void progress(int percent);

	void completed();
}
