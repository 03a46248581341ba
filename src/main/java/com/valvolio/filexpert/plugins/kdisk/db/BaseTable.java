package com.valvolio.filexpert.plugins.kdisk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import obbetra.filexpertcore.b.e;

/**
 * Static fields hold one open connection per database. It is opened by the first instance and
 * shared by all later ones.
 */
public abstract class BaseTable extends e {

	private static SQLiteDatabase kdiskDatabase = null;
	private static SQLiteDatabase cacheDatabase = null;
	protected BaseTable(Context context, boolean isKdiskDb) {
		
		if (isKdiskDb) {
			if (kdiskDatabase == null) {
				kdiskDatabase = (new KDiskDbHelper(context))
						.getWritableDatabase();
			}
			a = kdiskDatabase;
		} else {
			if (cacheDatabase == null) {
				cacheDatabase = new obbetra.filexpertcore.b.a.c(
						context).getWritableDatabase();
			}
			a = cacheDatabase;
		}
	}

}
