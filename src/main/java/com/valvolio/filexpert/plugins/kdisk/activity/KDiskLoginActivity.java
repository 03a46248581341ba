/*
 * Login screen for the cloud drive. Started with a username whose stored token is non-empty, it
 * reuses that token, stamps the login time and returns the tab name and content URI at once.
 * Otherwise it shows a web view whose clients fetch and load the authorisation URL and then hand
 * the callback to a background runnable that completes the sign-in. The static token pair is
 * shared with the main activity and the runnable, and accountId holds the row id used in the
 * result URI.
 */
package com.valvolio.filexpert.plugins.kdisk.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.valvolio.filexpert.plugins.kdisk.KdiskApp;
import com.valvolio.filexpert.plugins.kdisk.R;
import com.valvolio.filexpert.plugins.kdisk.db.AccountTable;
import com.sybedor.openapi.SybedorAPI;
import com.sybedor.openapi.model.SybedorUser;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import obbetra.filexpertcore.activity.BaseActivity;
import obbetra.filexpertcore.activity.PluginLoginActivity;
import obbetra.filexpertcore.dialog.DialogHelper;

public class KDiskLoginActivity extends PluginLoginActivity {

	public SybedorAPI api = null;
	public SybedorUser user = null;

	/**
	 * Static, so each assignment outlives the instance and is seen by the main activity and every
	 * later login screen until overwritten.
	 */
	public static String token = null;
	public static String tokenSecret = null;

	private String username = null;
	private Dialog dialog = null;
	private DialogHelper loginDialogHelper = null;

	WebView webView;
	AccountTable accountTable;
	/**
	 * Row id of the current account, filled by loadAccountTokens or loadAccountId and used for the
	 * login-time update and the tab URI.
	 */
	public int accountId;
	/**
	 * False when a stored account is reused here; the auth runnable sets it true before the token
	 * exchange.
	 */
	boolean createAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		accountTable = new AccountTable(getApplicationContext());
		username = getIntent().getStringExtra("username");
		api = KdiskApp.getInstance().getApi();
		loginDialogHelper = new DialogHelper(this);
		dialog = loginDialogHelper.createWaitingDialog();
		if (username != null) {
			createAccount = false;
			loadAccountTokens(username);
			// Tests the static field, so its value is whatever loadAccountTokens last assigned or,
			// if no row was found, whatever an earlier load left.
			if (!TextUtils.isEmpty(token)) {
				api.getSession().setAuthToken(token, KDiskLoginActivity.tokenSecret);
				accountTable.updateLoginTime(accountId);
				Intent intent = new Intent(KDiskLoginActivity.this, BaseActivity.class);
				intent.putExtra("tab_name", username);
				intent.putExtra("tab_uri", "content://obbetra.filexpertcore.contentprovider.kdisk.file/"
						+ accountId + File.separator);
				intent.putExtra("createaccount", createAccount);
				this.setResult(1, intent);
				hideKeyboard();
				finish();	
			} else {
				showLoginPage();
			}
		} else {
			showLoginPage();
		}
	}

	private void showLoginPage() {
		setContentView(R.layout.login_webview);
		webView = (WebView) findViewById(R.id.show_webview);
		webView.setWebViewClient(new LoginWebViewClient(this));
		webView.setWebChromeClient(new LoginChromeClient(this));
		// Runs after webView is assigned because the task's post-execute step configures and loads
		// that view.
		startTokenRequest();
	}

	private void startTokenRequest() {
		new LoginTokenTask(this).execute();
	}

	private void loadAccountTokens(String accountName) {
		Cursor cursor = accountTable.queryByAccount(accountName);
		if (cursor == null) {
			return;
		}
		cursor.moveToFirst();
		token = cursor.getString(cursor.getColumnIndex("token"));
		tokenSecret = cursor.getString(cursor.getColumnIndex("tokenSecret"));

		// Example: a row with _id 3 makes the result URI end in "/3/".
		accountId = cursor.getInt(cursor.getColumnIndex("_id"));
		cursor.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called by the web client; the runnable sets the passed flag when it ends, whether it
	 * succeeds or fails.
	 */
	void startAuthThread(AtomicBoolean finished) {
		new Thread(new AuthRunnable(this, finished)).start();
	}

	/**
	 * Leaves accountId unchanged when no row matches the name and both token values.
	 */
	void loadAccountId(String account, String token, String tokenSecret) {
		Cursor cursor = accountTable.queryByAccountAndToken(account, token,
				tokenSecret);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			accountId = cursor.getInt(cursor
					.getColumnIndex("_id"));
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Stores the token pair under the user name; loadAccountId later finds this row by matching
	 * all three values.
	 */
	final void saveAccount(String token, String tokenSecret, String user_name) {
		ContentValues values = new ContentValues();
		values.put("token", token);
		values.put("tokenSecret", tokenSecret);
		values.put("account", user_name);
		accountTable.insert(values);
	}
}
