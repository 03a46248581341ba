/*
 * Holder for a selection's total bytes and its file and folder counts, filled through setters and
 * read back as stored; unset values stay zero.
 */
package obbetra.filexpertcore.utils;

/** What a selection holds: its bytes, files and folders. */
public class FileSizeContain {
	private long	size;
	private int		files;
	private int		folders;

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getFileCount() {
		return files;
	}

	public void setFileCount(int files) {
		this.files = files;
	}

	public int getFolderCount() {
		return folders;
	}

	public void setFolderCount(int folders) {
		this.folders = folders;
	}
}
