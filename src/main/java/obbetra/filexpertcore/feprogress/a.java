package obbetra.filexpertcore.feprogress;

import android.content.Context;

/** A copy or move task. */
public class a extends e {
	private final Context	context;

	public a(Context context, int id, String title, boolean moveByCopy, boolean sameNameAllowed) {
		super(id, title, moveByCopy, sameNameAllowed);
		this.context = context;
	}

	/** Counts an item moved by renaming it. */
	public void n() {
		c();
	}

	public Context q() {
		return context;
	}
}
