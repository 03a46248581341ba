/*
 * Content provider for stored cloud accounts. onCreate binds the account table, which the base
 * class queries, to the provider's context. When accounts are deleted, every cached file row that
 * belongs to them is removed as well.
 */
package com.valvolio.filexpert.plugins.kdisk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valvolio.filexpert.plugins.kdisk.db.AccountTable;
import com.valvolio.filexpert.plugins.kdisk.db.FileTable;

import obbetra.filexpertcore.contentprovider.network.NetAccountContentProviderBase;

public class KDiskAccountProvider extends NetAccountContentProviderBase {

	private Context appContext;

	@Override
	public boolean onCreate() {
		boolean r = false;
		try {
			// The context is kept here because deleteFileByAccountId needs it to open the file
			// table, so onCreate must have run first.
			appContext = super.getContext();
			dataTable = new AccountTable(appContext);
			r = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false tells the system that creation failed when table setup threw.
		return r;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * The array is passed directly as selection arguments for one '?' placeholder, so it must hold
	 * exactly one account id.
	 */
	@Override
	public void deleteFileByAccountId(String[] accountId) {
		// 如果删除账户，则同时删除该账户下所有缓存的文件数据
		new FileTable(appContext).delete("accountId = ?", accountId);
	}

}
