/*
 * Mirrors the login page's load progress in the activity title and progress bar, whose 0–10000
 * range is why 45% is passed as 4500.
 */
package com.valvolio.filexpert.plugins.kdisk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginChromeClient extends WebChromeClient {

	final KDiskLoginActivity activity;
	LoginChromeClient(KDiskLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.setTitle("Loading..." + progress + "%");

		activity.setProgress(progress * 100);

		if (progress == 100) {
			activity.setTitle("OK");
		}
	}
}
