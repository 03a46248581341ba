/*
 * Defines version 1 of the plugin's KDISK.db schema: a file-cache table, an account table and a
 * statistics table, each created only if absent. getCreateStatements hands the statements to the
 * base helper in that order. The table names match those that the table classes return.
 */
package com.valvolio.filexpert.plugins.kdisk.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import obbetra.filexpertcore.b.DbHelperBase;

public class KDiskDbHelper extends DbHelperBase {

	/**
	 * These names must be declared before the statements built from them, as Java rejects forward
	 * references in static initialisers.
	 */
	private static String fileTableName = "kdisk_file";
	private static String accountTableName = "kdisk_account";
	private static final String CREATE_ACCOUNT_TABLE = "create table if not exists " + accountTableName + "("
			+ "_id integer primary key,"
			+ "account TEXT UNIQUE,"
			+ "token TEXT,"
			+ "tokenSecret TEXT,"
			+ "loginTime INTEGER" + ")";
	private static final String CREATE_FILE_TABLE = "create table if not exists " + fileTableName + "("
			+ "_id integer primary key,"
			+ "_count INTEGER,"
			+ "title TEXT COLLATE NOCASE,"
			+ "_data TEXT,"
			+ "_size INTEGER,"
			+ "mime_type TEXT,"
			+ "date_modified TEXT,"
			+ "is_file INTEGER,"
			+ "parent INTEGER,"
			+ "accountId TEXT,"
			+ "fileid TEXT UNIQUE,"
			+ "suffix TEXT"
			
			+ ")";
	private static final String DROP_FILE_TABLE = "drop table " + fileTableName;
    private static final String DROP_ACCOUNT_TABLE = "drop table " + accountTableName;
    
	protected KDiskDbHelper(Context context) {
		super(context, "KDISK.db", 1);
	}


	@Override
	protected List<String> getCreateStatements() {
		List<String> list = new ArrayList<String>();
		list.add(CREATE_FILE_TABLE);
		list.add(CREATE_ACCOUNT_TABLE);
		list.add("create table if not exists statistics(_id INTEGER PRIMARY KEY,keyName CHAR,value CHAR,time CHAR,flag CHAR)");
        return list;
	}

}
