package obbetra.filexpertcore.feprogress;

/** A task that restores items from the recycle bin. */
public class x extends e {
	public x(int id, String title) {
		super(id, title, false, false);
	}
}
