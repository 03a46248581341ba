/*
 * Percent-based download hooks: start, progress from 0 to 100, and completion.
 */
package com.sybedor.openapi.hook;

public interface DownloadListener {
	void start();

	void progress(int percent);

	void completed();
}
