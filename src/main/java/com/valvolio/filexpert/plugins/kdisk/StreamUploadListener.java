/*
 * Progress listener for stream uploads. It only broadcasts the bytes finished for its task at an
 * update interval of 500, and reports the caller-given total as the file size. Unlike
 * FileUploadListener, it has no stream to close and never checks the cancel map.
 */
package com.valvolio.filexpert.plugins.kdisk;

import com.sybedor.openapi.ProgressListener;

import obbetra.filexpertcore.contentprovider.network.NetWorkContentProviderBase;

class StreamUploadListener implements ProgressListener {
	private final KDiskFileContentProvider provider;
	private final int taskId;
	private final long totalSize;

	StreamUploadListener(final KDiskFileContentProvider provider,
			final int taskId, final long totalSize) {
		this.provider = provider;
		this.taskId = taskId;
		this.totalSize = totalSize;
	}

	@Override
	public void completed() {
	}

	@Override
	public long getFileSize() {
		return totalSize;
	}

	@Override
	public int getUpdateInterval() {
		return 500;
	}

	@Override
	public void processing(final long finished, final long totalSize) {
		// The broadcast carries only the finished count. The totalSize parameter shadows the
		// field.
		NetWorkContentProviderBase.sendUpdateBroadcast(taskId, finished);
	}

	@Override
	public void started() {
	}

}
