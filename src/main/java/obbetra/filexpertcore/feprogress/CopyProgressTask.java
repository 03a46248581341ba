/*
 * Copy or move task that keeps a context for whoever drives it. An item moved by renaming adds to
 * the shared item counter, because it brings no byte count.
 */
package obbetra.filexpertcore.feprogress;

import android.content.Context;

/** A copy or move task. */
public class CopyProgressTask extends ProgressTask {
	private final Context	context;

	public CopyProgressTask(Context context, int id, String title, boolean moveByCopy, boolean sameNameAllowed) {
		super(id, title, moveByCopy, sameNameAllowed);
		this.context = context;
	}

	/** Counts an item moved by renaming it. */
	public void addRenamedItem() {
		addItem();
	}

	public Context getContext() {
		return context;
	}
}
