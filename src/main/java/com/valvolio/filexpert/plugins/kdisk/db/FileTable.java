/*
 * Accesses the kdisk_file table of the plugin database and adds a lookup of one account's entry by
 * its _data path.
 */
package com.valvolio.filexpert.plugins.kdisk.db;

import android.content.Context;
import android.database.Cursor;

import java.io.File;

public class FileTable extends BaseTable {

	public FileTable(Context context) {
		super(context, true);
	}

	@Override
	protected String getTableName() {
		return "kdisk_file";
	}

	// Skips the last separator and the character that follows it
	@Override
	public String getFileName(String fullName) {
		// Example: for "/a/bc" lastIndexOf gives 2, so the substring starts at 4 and returns "c".
		return fullName.substring(fullName.lastIndexOf(File.separator) + 1 + 1);
	}

	public Cursor queryByAccountAndPath(int accountId, String path) {
		return super.query(null,
				"accountId = ? and _data = ?",
				new String[] { String.valueOf(accountId), path}, null);
	}
	
}
