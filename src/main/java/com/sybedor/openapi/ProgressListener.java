/*
 * Receives a transfer's start, byte progress and completion, and supplies the update interval and
 * file size.
 */
package com.sybedor.openapi;

public interface ProgressListener {
	void started();

	int getUpdateInterval();

	void processing(long loaded, long total);

	void completed();

	long getFileSize();
}
