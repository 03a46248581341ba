package obbetra.filexpertcore.feprogress;

/** A delete task, also the one that moves items into the recycle bin. */
public class b extends e {
	private volatile int	itemPercent;

	public b(int id, String title) {
		super(id, title, false, false);
	}

	/** Sets how far the item in work is done, in percent. */
	public void a(int percent) {
		itemPercent = percent;
	}
}
