package obbetra.filexpertcore.utils;

/** What a selection holds: its bytes, files and folders. */
public class q {
	private long	size;
	private int		files;
	private int		folders;

	public long a() {
		return size;
	}

	public void a(long size) {
		this.size = size;
	}

	public int b() {
		return files;
	}

	public void b(int files) {
		this.files = files;
	}

	public int c() {
		return folders;
	}

	public void c(int folders) {
		this.folders = folders;
	}
}
