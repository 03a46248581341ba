/*
 * Makes a File from a path; isExternal does not change the result.
 */
package valvolio.Gfile;

import java.io.File;

public class GFile {
	public static File getFile(String path) {
		return new File(path);
	}

	public static File getFile(String path, boolean isExternal) {
		return getFile(path);
	}
}
