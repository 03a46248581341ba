/*
 * Plain holder for one remote listing entry: path, uri, name, id, mime type, modification time,
 * size, an int isFile flag and a count. Each field is stored by its setter exactly as given and
 * returned unchanged by its getter. Nothing is checked or derived, and a field never set stays
 * null or zero.
 */
package obbetra.filexpertcore.contentprovider.network;

public class NetWorkFile {

	private String path;
	private String uri;
	private String fileName;
	private String fileId;
	private String mime;
	private long modifiedDate;
	private long size;
	private int isFile;
	private int count;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public long getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getIsFile() {
		return isFile;
	}

	public void setIsFile(int isFile) {
		this.isFile = isFile;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
