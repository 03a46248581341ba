/*
 * Table-scoped wrappers over SQLiteDatabase. A subclass must name the table and assign database
 * before any call.
 */
package obbetra.filexpertcore.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class TableBase {

	protected SQLiteDatabase database;

	protected abstract String getTableName();

	/**
	 * Takes the text after the last "/": "/a/b.txt" gives "b.txt", a path without a slash comes
	 * back whole, and a trailing slash gives "".
	 */
	public String getFileName(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}

	public Cursor query(String[] columns, String selection, String[] args, String order) {
		return database.query(getTableName(), columns, selection, args, null, null, order);
	}

	public int update(ContentValues values, String where, String[] args) {
		return database.update(getTableName(), values, where, args);
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the row.
	 */
	public long insert(ContentValues values) {
		return database.insert(getTableName(), null, values);
	}

	public int delete(String where, String[] args) {
		return database.delete(getTableName(), where, args);
	}
}
