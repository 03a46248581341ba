/*
 * A provider that only reads and deletes accounts. query ignores the uri and the selection and
 * returns every row; delete removes one account and then its cached files; insert, update and
 * getType do nothing.
 */
package obbetra.filexpertcore.contentprovider.network;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import obbetra.filexpertcore.b.TableBase;

/** A cloud plugin's accounts, written by its login screen; the host lists and deletes them. */
public abstract class NetAccountContentProviderBase extends ContentProvider {

	/**
	 * Must be set by the subclass before any call.
	 */
	protected TableBase dataTable;

	public abstract void deleteFileByAccountId(String[] accountId);

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return dataTable.query(projection, null, null, sortOrder);
	}

	/** Deletes the account whose id is the one argument, and the files cached for it. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The where clause has one placeholder, so selectionArgs must hold exactly one account id.
		int r = dataTable.delete("_id = ?", selectionArgs);
		// Cached files are removed even when no account row matched.
		deleteFileByAccountId(selectionArgs);
		return r;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
