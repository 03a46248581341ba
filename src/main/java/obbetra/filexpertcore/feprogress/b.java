package obbetra.filexpertcore.feprogress;

/** A delete task: its items are counted as they are reached, its parts as they go to the service. */
public class b extends e {
	private int	parts;
	private int	items;
	private int	itemPercent;

	public b(int id, String title) {
		super(id, title, false, false);
	}

	public synchronized void a() {
		parts++;
	}

	public synchronized void c() {
		items++;
	}

	/** Sets how far the item in work is done, in percent. */
	public synchronized void a(int percent) {
		itemPercent = percent;
	}

	public synchronized int getParts() {
		return parts;
	}

	public synchronized int getItems() {
		return items;
	}
}
