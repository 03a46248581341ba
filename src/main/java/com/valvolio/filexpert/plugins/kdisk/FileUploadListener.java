/*
 * Reports upload progress for one task by broadcasting the finished byte count each time the cloud
 * API calls processing, at an update interval of 500. On every such call it checks the shared
 * per-task cancel map, and when the task is flagged it closes the source FileInputStream so the
 * upload's further reads from it fail. The file size it reports comes from the caller and is not
 * measured from the stream.
 */
package com.valvolio.filexpert.plugins.kdisk;

import com.sybedor.openapi.ProgressListener;

import java.io.FileInputStream;

import obbetra.filexpertcore.contentprovider.network.NetWorkContentProviderBase;

class FileUploadListener implements ProgressListener {

	private final KDiskFileContentProvider provider;
	private final int taskId;
	private final FileInputStream inputStream;
	private final long fileSize;

	FileUploadListener(final KDiskFileContentProvider provider,
			final int taskId, final FileInputStream inputStream,
			final long fileSize) {
		this.provider = provider;
		this.taskId = taskId;
		this.inputStream = inputStream;
		this.fileSize = fileSize;
	}

	@Override
	public void started() {
	}

	@Override
	public int getUpdateInterval() {
		return 500;
	}

	@Override
	public void processing(final long finished, final long totalSize) {
		NetWorkContentProviderBase.sendUpdateBroadcast(taskId,finished);
		// The cancel flag is looked up on every progress callback, so a cancellation takes effect
		// at the next update rather than immediately.
		if (NetWorkContentProviderBase.getCopyCancel().get(taskId)) {
			try {
				// Closing the stream makes the upload's next read throw, which ends the transfer.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				NetWorkContentProviderBase.setCopyCancel(taskId, false);
			}

		}

	}

	@Override
	public void completed() {
	}

	@Override
	public long getFileSize() {
		return fileSize;
	}

}
