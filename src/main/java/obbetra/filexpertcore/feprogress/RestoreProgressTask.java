package obbetra.filexpertcore.feprogress;

/** A task that restores items from the recycle bin. */
public class RestoreProgressTask extends ProgressTask {
	public RestoreProgressTask(int id, String title) {
		super(id, title, false, false);
	}
}
