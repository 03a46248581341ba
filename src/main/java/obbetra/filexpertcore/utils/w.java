package obbetra.filexpertcore.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Storage helpers: free space, card roots, mime types and parent paths. */
public class w {

	/** Whether the primary storage, or the first card, has room for size bytes. */
	public static boolean a(long size, boolean onCard) {
		File root = onCard ? new File(c().get(0)) : Environment.getExternalStorageDirectory();
		return root.getUsableSpace() >= size;
	}

	/** The roots of the removable cards, found from the app's files folders beyond the first. */
	public static List<String> c() {
		List<String> roots = new ArrayList<String>();
		File[] dirs = FeUtil.getApplication().getExternalFilesDirs(null);
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null) {
				String path = dirs[i].getPath();
				roots.add(path.substring(0, path.indexOf("/Android/data")));
			}
		}
		return roots;
	}

	public static String c(String path) {
		return MimeUtils.getMimeType(path);
	}

	public static String a(File file) {
		return MimeUtils.getMimeType(file.getName());
	}

	public static String f(String path) {
		return path.substring(0, path.lastIndexOf("/"));
	}
}
