/*
 * Asks the media scanner to index, reindex or drop paths without waiting: every scan passes no
 * callback, so callers get no notice when it ends.
 */
package obbetra.filexpertcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;

/** App labels and media-store updates for files the host writes. */
public class MediaUtils {

	/** The file name an app's backup takes: its label with the package suffix. */
	public static String getApkName(ApplicationInfo applicationInfo, PackageManager pm) {
		// The label alone decides the name: "Notes" gives "Notes.apk", so two apps with the same
		// label get the same name.
		return pm.getApplicationLabel(applicationInfo) + ".apk";
	}

	/** Scans a new file of the given mime type into the media store. */
	public static void scanFile(String mimeType, String path) {
		// Uses the application from FeUtil, which must be set first.
		MediaScannerConnection.scanFile(FeUtil.getApplication(), new String[] { path }, new String[] { mimeType }, null);
	}

	/** Scans both ends of a move, so the store drops the old path and takes the new one. */
	public static void scanMove(Context context, String oldPath, String newPath) {
		MediaScannerConnection.scanFile(context, new String[] { oldPath, newPath }, null, null);
	}

	public static void scanFile(String path) {
		MediaScannerConnection.scanFile(FeUtil.getApplication(), new String[] { path }, null, null);
	}
}
