/*
 * Download task, built with moveByCopy and sameNameAllowed both false.
 */
package obbetra.filexpertcore.feprogress;

/** A download task, for a cloud file opened on this device. */
public class DownloadProgressTask extends ProgressTask {
	public DownloadProgressTask(int id, String title) {
		super(id, title, false, false);
	}
}
