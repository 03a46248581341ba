/*
 * Rescans a deleted file's path so the media store drops its entry; the scan runs asynchronously
 * with no callback.
 */
package obbetra.filexpertcore.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Media-store updates for files that went away. */
public class RemovedMediaUtils {

	/** Scans a path that no longer holds a file, so the media store drops it. */
	public static void scanRemovedFile(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
