/*
 * Answers free-space and path questions from the File API and the app's external files folders.
 */
package obbetra.filexpertcore.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Storage helpers: free space, card roots, mime types and parent paths. */
public class StorageUtils {

	/** Whether the primary storage, or the first card, has room for size bytes. */
	public static boolean hasEnoughSpace(long size, boolean onCard) {
		// onCard needs at least one card root and checks only the first one found.
		File root = onCard ? new File(getSdCardRoots().get(0)) : Environment.getExternalStorageDirectory();
		return root.getUsableSpace() >= size;
	}

	/** The roots of the removable cards, found from the app's files folders beyond the first. */
	public static List<String> getSdCardRoots() {
		List<String> roots = new ArrayList<String>();
		File[] dirs = FeUtil.getApplication().getExternalFilesDirs(null);
		// Index 0 is the primary storage, so it is skipped; null entries are volumes that are not
		// available now.
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null) {
				String path = dirs[i].getPath();
				// Cuts the path before "/Android/data": "/storage/card/Android/data/pkg/files"
				// gives "/storage/card".
				roots.add(path.substring(0, path.indexOf("/Android/data")));
			}
		}
		return roots;
	}

	public static String getMimeType(String path) {
		return MimeUtils.getMimeType(path);
	}

	public static String getMimeType(File file) {
		return MimeUtils.getMimeType(file.getName());
	}

	public static String getParentPath(String path) {
		// Drops the last slash and what follows it: "/a/b" gives "/a", and "/a" gives an empty
		// string.
		return path.substring(0, path.lastIndexOf("/"));
	}
}
