/*
 * Holds one table object per process, created on first use; it opens the writable cache database
 * in its constructor.
 */
package obbetra.filexpertcore.b.a.a;

import obbetra.filexpertcore.b.TableBase;
import obbetra.filexpertcore.b.a.CacheDbHelper;
import obbetra.filexpertcore.utils.FeUtil;

/** The core's record of local files the host wrote, in the cache database. */
public class LocalFileTable extends TableBase {
	private static LocalFileTable	instance;

	private LocalFileTable() {
		database = new CacheDbHelper(FeUtil.getApplication()).getWritableDatabase();
	}

	/**
	 * synchronized so that concurrent first callers share one instance; the first call opens the
	 * database.
	 */
	public static synchronized LocalFileTable getInstance() {
		if (instance == null)
			instance = new LocalFileTable();
		return instance;
	}

	@Override
	protected String getTableName() {
		return "local_file";
	}

	/**
	 * Removes only rows whose _data equals path exactly, and returns how many were removed.
	 */
	public int deleteByPath(String path) {
		return delete("_data=?", new String[] { path });
	}
}
