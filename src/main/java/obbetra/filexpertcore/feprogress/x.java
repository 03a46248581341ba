package obbetra.filexpertcore.feprogress;

/** A restore-from-recycle-bin task, counted like a delete task. */
public class x extends e {
	private int	parts;
	private int	items;

	public x(int id, String title) {
		super(id, title, false, false);
	}

	public synchronized void a() {
		parts++;
	}

	public synchronized void c() {
		items++;
	}

	public synchronized int getParts() {
		return parts;
	}

	public synchronized int getItems() {
		return items;
	}
}
