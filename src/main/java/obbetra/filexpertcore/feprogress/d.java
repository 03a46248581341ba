package obbetra.filexpertcore.feprogress;

/** A download task, for a cloud file opened on this device. */
public class d extends e {
	public d(int id, String title) {
		super(id, title, false, false);
	}
}
