/*
 * Reports a download's progress to the host and watches for cancellation. Each report that Hook
 * lets through broadcasts the loaded byte count for the task. If the task's cancel flag is set,
 * the output stream is closed.
 */
package com.valvolio.filexpert.plugins.kdisk;

import com.sybedor.openapi.ProgressListener;

import valvolio.Gfile.GfileOutputStream;

import java.util.concurrent.atomic.AtomicBoolean;

import obbetra.filexpertcore.contentprovider.network.NetWorkContentProviderBase;

class FileDownloadListener implements ProgressListener {
	private final KDiskFileContentProvider provider;
	private final int taskId;
	private final GfileOutputStream outputStream;
	private final AtomicBoolean result;
	private final long fileSize;

	FileDownloadListener(KDiskFileContentProvider provider, int taskId,
			GfileOutputStream outputStream, AtomicBoolean result, long fileSize) {
		this.provider = provider;
		this.taskId = taskId;
		this.outputStream = outputStream;
		this.result = result;
		this.fileSize = fileSize;
	}

	@Override
	public void started() {
	}

	@Override
	public int getUpdateInterval() {
		// At least 500 ms between reports, except for the 100 percent report.
		return 500;
	}

	@Override
	public void processing(long loaded, long total) {
		NetWorkContentProviderBase.sendUpdateBroadcast(taskId, loaded);
		// The flag is the one that CopyProcessCancelSignalReceiver sets for this task.
		if (NetWorkContentProviderBase.getCopyCancel().get(taskId)) {
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				result.set(false);
				NetWorkContentProviderBase.setCopyCancel(taskId, false);
			}

		}

	}

	@Override
	public void completed() {
	}

	@Override
	public long getFileSize() {
		// Hook turns percent into bytes from this value, so it must be the real size.
		return fileSize;
	}

}
