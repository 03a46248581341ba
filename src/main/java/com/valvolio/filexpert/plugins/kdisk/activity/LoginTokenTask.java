/*
 * Fetches the authorisation URL off the UI thread. The result, or null if one of the three caught
 * API exceptions is thrown, reaches the UI thread. There the login web view gets JavaScript and
 * zoom enabled and its cookies cleared, and then loads the URL.
 */
package com.valvolio.filexpert.plugins.kdisk.activity;

import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.valvolio.filexpert.plugins.kdisk.R;

import com.sybedor.openapi.exception.SybedorAuthExpiredException;
import com.sybedor.openapi.exception.SybedorIOException;
import com.sybedor.openapi.exception.SybedorServerException;

class LoginTokenTask extends AsyncTask<String, String, String> {

	final KDiskLoginActivity activity;

	LoginTokenTask(KDiskLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestLoginUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		loadLoginPage (result);
	}

	protected String requestLoginUrl(String... arg0) {
		String output = null;
		try {
			// The returned string is used directly as the page address to load.
			output = activity.api.requestToken();
		} catch (SybedorIOException | SybedorServerException
				| SybedorAuthExpiredException e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * Runs on the UI thread with the URL from the request; without one it shows the failure and
	 * ends the login screen.
	 */
	protected void loadLoginPage(String output) {
		if (output == null) {
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		WebSettings webSettings = activity.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		// Clearing all cookies makes the sign-in page open with no session left over from an
		// earlier login.
		CookieSyncManager.createInstance(activity.getApplicationContext());
		CookieManager.getInstance().removeAllCookie();

		// Focus lets the page's form fields receive typing once it loads.
		activity.webView.requestFocus();
		activity.webView.loadUrl(output);
	}
}
