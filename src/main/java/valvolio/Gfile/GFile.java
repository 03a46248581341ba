package valvolio.Gfile;

import java.io.File;

public class GFile {
	public static File a(String path) {
		return new File(path);
	}

	public static File a(String path, boolean isExternal) {
		return a(path);
	}
}
