package obbetra.filexpertcore.feprogress;

import android.content.Context;

/** A copy or move task. */
public class a extends e {
	private final Context	context;
	private int				moved;

	public a(Context context, int id, String title, boolean moveByCopy, boolean sameNameAllowed) {
		super(id, title, moveByCopy, sameNameAllowed);
		this.context = context;
	}

	/** Counts an item moved by renaming it. */
	public synchronized void n() {
		moved++;
	}

	public Context q() {
		return context;
	}

	public synchronized int getMoved() {
		return moved;
	}
}
