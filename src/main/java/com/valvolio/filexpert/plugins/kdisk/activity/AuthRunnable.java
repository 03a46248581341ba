/*
 * Runs on a background thread once the login page redirects to the sign-in callback, exchanging
 * for an access token. If the session is then authorised, it stores the account, records its row
 * id and login time, and returns a result intent with the account's tab name and content URI
 * before closing the login activity. Any exception removes the session's authorisation.
 */
package com.valvolio.filexpert.plugins.kdisk.activity;

import android.content.Intent;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import obbetra.filexpertcore.activity.BaseActivity;

class AuthRunnable implements Runnable {

	final KDiskLoginActivity activity;
	final AtomicBoolean finished;
	
	AuthRunnable(KDiskLoginActivity activity, AtomicBoolean finished) {
		this.activity = activity;
		this.finished = finished;
	}

	@Override
	public void run() {
		try {
			// Set before the exchange so the result intent reports this sign-in as a newly created
			// account.
			activity.createAccount = true;
			activity.api.accessToken();
			if (activity.api.getSession().isAuth()) {

				String user_name = activity.api.accountInfo().user_name;
				String token = activity.api.getSession().token.key;
				String tokenSecret = activity.api.getSession().token.secret;
				activity.saveAccount(token, tokenSecret, user_name);
				KDiskLoginActivity.token = token;
				KDiskLoginActivity.tokenSecret = tokenSecret;
				// Must follow saveAccount because it reads back the inserted row's id, which the
				// next line and the tab URI use; for id 7 the URI ends in "/7/".
				activity.loadAccountId(user_name, token, tokenSecret);
				activity.accountTable.updateLoginTime(activity.accountId);

				Intent intent = new Intent(activity, BaseActivity.class);
				intent.putExtra("tab_name", user_name);
				intent.putExtra("tab_uri", "content://obbetra.filexpertcore.contentprovider.kdisk.file/"
						+ activity.accountId + File.separator);
				intent.putExtra("createaccount", activity.createAccount);
				activity.setResult(1, intent);

				activity.hideKeyboard();
				activity.finish();
			}
		} catch (Exception e) {
			activity.api.getSession().unAuth();
		} finally {
			// the login page's client waits for this however the sign-in ends
			finished.set(true);
		}
	}
}
