/*
 * Delete task with both options off; the current item's percentage sits in a volatile field, so
 * other threads see its latest value.
 */
package obbetra.filexpertcore.feprogress;

/** A delete task, also the one that moves items into the recycle bin. */
public class DeleteProgressTask extends ProgressTask {
	private volatile int	itemPercent;

	public DeleteProgressTask(int id, String title) {
		super(id, title, false, false);
	}

	/** Sets how far the item in work is done, in percent. */
	public void setItemPercent(int percent) {
		itemPercent = percent;
	}
}
