/*
 * Gives each table subclass a database handle from one of two process-wide writable connections:
 * the plugin's own database or the core cache database. Each connection is opened on first use and
 * reused afterwards.
 */
package com.valvolio.filexpert.plugins.kdisk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import obbetra.filexpertcore.b.TableBase;

public abstract class BaseTable extends TableBase {

	private static SQLiteDatabase kdiskDatabase = null;
	private static SQLiteDatabase cacheDatabase = null;
	protected BaseTable(Context context, boolean isKdiskDb) {
		
		// AccountTable and FileTable both pass true and so share the plugin connection.
		if (isKdiskDb) {
			if (kdiskDatabase == null) {
				kdiskDatabase = (new KDiskDbHelper(context))
						.getWritableDatabase();
			}
			database = kdiskDatabase;
		} else {
			if (cacheDatabase == null) {
				cacheDatabase = new obbetra.filexpertcore.b.a.CacheDbHelper(
						context).getWritableDatabase();
			}
			database = cacheDatabase;
		}
	}

}
