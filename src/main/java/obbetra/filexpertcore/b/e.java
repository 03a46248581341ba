package obbetra.filexpertcore.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class e {

	protected SQLiteDatabase a;

	protected abstract String a();

	public String a(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}

	public Cursor a(String[] columns, String selection, String[] args, String order) {
		return a.query(a(), columns, selection, args, null, null, order);
	}

	public Cursor query(String[] columns, String selection, String[] args, String order) {
		return a(columns, selection, args, order);
	}

	public int a(ContentValues values, String where, String[] args) {
		return a.update(a(), values, where, args);
	}

	public long a(ContentValues values) {
		return a.insert(a(), null, values);
	}

	public int delete(String where, String[] args) {
		return a.delete(a(), where, args);
	}
}
