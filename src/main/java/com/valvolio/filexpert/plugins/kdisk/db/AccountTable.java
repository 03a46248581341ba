/*
 * Wraps the kdisk_account table in the plugin database. It looks rows up by account name, by row
 * id, or by name plus token pair, stamps login times, and reads the most recently logged-in row.
 * That stamp orders both "last" queries.
 */
package com.valvolio.filexpert.plugins.kdisk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Date;

public class AccountTable extends BaseTable {

	public AccountTable(Context context) {
		super(context, true);
	}
	@Override
	protected String getTableName() {
		return "kdisk_account";
	}
	
	public Cursor queryByAccount(String accountName) {
		return super.query(null,
				"account = ? ",
				new String[] { accountName }, null);
	}
	
	public Cursor queryById(int id) {
		return super.query(null,
				"_id = ? ",
				new String[] { String.valueOf(id) }, null);
	}
	
	public Cursor queryByAccountAndToken(String accountName, String token, String tokenSecret) {
		return super.query(null, "account = ? and " 
				+ "token = ? and "
				+ "tokenSecret = ?",
				new String[] { accountName, token, tokenSecret}, null);
	}
	
	public void updateLoginTime(int accountId) {
		String[] updateArgs = new String[] {String.valueOf(accountId)};
		ContentValues values = new ContentValues();
		// Milliseconds since the epoch, so the largest value belongs to the latest login.
		values.put("loginTime", new Date().getTime());
		super.update(values, "_id = ?" , updateArgs);
	}
	
	public String getLastAccount() {
		String account = null;
		// All rows sorted newest login first; only the first row is read, and an empty table
		// yields null.
		Cursor cursor = super.query(null, null, null, "loginTime DESC");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			account = cursor.getString(cursor.getColumnIndex("account"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return account;
	}
	
	public String getLastContentUri() {
		String contentUri = null;
		Cursor cursor = super.query(null, null, null, "loginTime DESC");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int accountId = cursor.getInt(cursor.getColumnIndex("_id"));
			contentUri = "content://obbetra.filexpertcore.contentprovider.kdisk.file/" + accountId + "/";
		}
		if (cursor != null) {
			cursor.close();
		}
		return contentUri;
	}
}
