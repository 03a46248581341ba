/*
 * An SQLite helper whose schema comes from the subclass's list of statements.
 */
package obbetra.filexpertcore.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public abstract class DbHelperBase extends SQLiteOpenHelper {

	public DbHelperBase(Context context, String name, int version) {
		super(context, name, null, version);
	}

	protected abstract List<String> getCreateStatements();

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : getCreateStatements()) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade reruns the create statements without dropping anything. They must therefore
		// tolerate existing tables, and existing tables keep their old columns.
		onCreate(db);
	}
}
