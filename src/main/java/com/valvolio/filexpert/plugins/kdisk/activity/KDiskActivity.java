/*
 * Main plugin screen for the cloud drive. Through the base activity's hooks it restores the most
 * recently logged-in account. It copies that account's stored token pair into the login activity's
 * static fields and into the app's API session. It also supplies locale-specific title images and
 * the plugin key.
 */
package com.valvolio.filexpert.plugins.kdisk.activity;

import android.database.Cursor;
import android.os.Bundle;

import com.valvolio.filexpert.plugins.kdisk.KdiskApp;
import com.valvolio.filexpert.plugins.kdisk.R;
import com.valvolio.filexpert.plugins.kdisk.db.AccountTable;

import obbetra.filexpertcore.activity.PluginMainActivity;

public class KDiskActivity extends PluginMainActivity {

	private AccountTable accountTable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so accountTable is non-null if the base class calls
		// loadLastAccount(), getLastAccount() or getLastContentUri() from there.
		accountTable = new AccountTable(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean i() {
		return false;
	}

	@Override
	protected boolean loadLastAccount() {
		// Null when the account table has no rows, in which case nothing is loaded and false is
		// returned.
		String lastAccountName = accountTable.getLastAccount();
		if (lastAccountName == null) {
			return false;
		}
		return loadTokens(lastAccountName);
	}

	/**
	 * Reads the first row for the name; account is UNIQUE in the schema, so at most one row
	 * matches. Returns false only when the cursor itself is null; otherwise the session carries
	 * the stored pair.
	 */
	private boolean loadTokens(String accountName) {
		Cursor cursor = accountTable.queryByAccount(accountName);
		if (cursor == null) {
			return false;
		}
		cursor.moveToFirst();
		// The static fields are written here so the login activity later sees the same pair that
		// the session was given.
		KDiskLoginActivity.token = cursor.getString(cursor.getColumnIndex("token"));
		KDiskLoginActivity.tokenSecret = cursor.getString(cursor.getColumnIndex("tokenSecret"));
		cursor.close();
		KdiskApp.getInstance().getApi().getSession()
			.setAuthToken(KDiskLoginActivity.token, KDiskLoginActivity.tokenSecret);
		return true;
	}

	@Override
	protected String getLastAccount() {
		return accountTable.getLastAccount();
	}

	@Override
	protected String getLastContentUri() {
		return accountTable.getLastContentUri();
	}

	@Override
	protected int getTitleImageId() {
		// Chinese locales get the _zh image and every other locale the _en one.
		return isChinese() ? R.mipmap.kdrive_title_zh
				: R.mipmap.kdrive_title_en;
	}

	@Override
	protected int n() {
		return 1;
	}

	@Override
	protected int getStartupImageId() {
		return isChinese() ? R.mipmap.kdrive_startup_title_zh
				: R.mipmap.kdrive_startup_title_en;
	}
	

	@Override
	protected String getPluginKey() {
		return "plugin_kdisk";
	}
}
