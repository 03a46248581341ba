/*
 * Defines the cache database file at version 1, with a single local_file table.
 */
package obbetra.filexpertcore.b.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import obbetra.filexpertcore.b.DbHelperBase;

public class CacheDbHelper extends DbHelperBase {

	public CacheDbHelper(Context context) {
		super(context, "FE_CACHE.db", 1);
	}

	@Override
	protected List<String> getCreateStatements() {
		List<String> list = new ArrayList<String>();
		// "if not exists" lets DbHelperBase's onUpgrade run this again without failing on the
		// existing table.
		list.add("create table if not exists local_file(_id integer primary key,_data TEXT,_count INTEGER,title TEXT,_size INTEGER,mime_type TEXT,date_modified INTEGER,is_file INTEGER,parent INTEGER)");
		return list;
	}
}
