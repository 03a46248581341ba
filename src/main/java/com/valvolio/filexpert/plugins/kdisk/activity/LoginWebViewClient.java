package com.valvolio.filexpert.plugins.kdisk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;

class LoginWebViewClient extends WebViewClient {
	final KDiskLoginActivity activity;
	LoginWebViewClient(KDiskLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (!url.startsWith("sybedor://login")) {
			view.loadUrl(url);
		}

		final AtomicBoolean finished = new AtomicBoolean(false);

		if (url.startsWith("sybedor://login")) {

			activity.startAuthThread(finished);

			while (!finished.get()) {
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Returning true means the web view never loads any intercepted URL by itself.
		return true;
	}
}
