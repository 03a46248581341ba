/*
 * Walks the KDisk login screens under Robolectric against a CloudServer. With no saved account,
 * KDiskActivity starts KDiskLoginActivity for a result, and the login gets a request token and
 * loads the authorise page in its web view. signIn plays the browser by fetching that page and
 * handing its redirect to the web view client. The login then saves the account and returns a tab
 * intent, which KDiskActivity passes on before finishing. A saved account or a username extra
 * skips the web view.
 */
package com.valvolio.filexpert.plugins.kdisk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebChromeClient;

import cloud.CloudServer;
import com.sybedor.openapi.SybedorAPI;
import com.sybedor.openapi.util.HttpUtils;
import com.valvolio.filexpert.plugins.kdisk.KdiskApp;
import com.valvolio.filexpert.plugins.kdisk.R;
import com.valvolio.filexpert.plugins.kdisk.db.AccountTable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import obbetra.filexpertcore.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	static final String FILES = "content://obbetra.filexpertcore.contentprovider.kdisk.file/";
	CloudServer cloud;
	AccountTable accounts;
	SybedorAPI api;
	Intent loginIntent;

	@Before
	public void setUp() {
		cloud = CloudServer.start();
		accounts = new AccountTable(KdiskApp.getInstance());
		// the table's connection is static and outlives each test's application
		accounts.delete(null, null);
		api = KdiskApp.getInstance().getApi();
	}

	/**
	 * Polls the condition every 10 ms for up to 10 s, idling the main looper each time so that
	 * work posted to it runs. The assertion fails the test on timeout.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	KDiskActivity open() {
		return Robolectric.buildActivity(KDiskActivity.class).setup().get();
	}

	/**
	 * The login is built from the intent KDiskActivity started for its result, which is kept for
	 * receiveResult later. The login counts as ready once its web view has loaded a URL.
	 */
	KDiskLoginActivity loginPage(KDiskActivity main) throws Exception {
		loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		KDiskLoginActivity login = Robolectric.buildActivity(KDiskLoginActivity.class, loginIntent).setup().get();
		await(() -> shadowOf(login.webView).getLastLoadedUrl() != null);
		return login;
	}

	/** The browser's part: the stand-in's authorise page redirects to the callback the web view hands its client. */
	static void signIn(KDiskLoginActivity login) throws Exception {
		// Redirects are turned off so the Location header of the authorise response can be read
		// and passed to shouldOverrideUrlLoading, as the web view would pass it.
		URL page = new URL(HttpUtils.toServer(shadowOf(login.webView).getLastLoadedUrl()));
		HttpURLConnection c = (HttpURLConnection) page.openConnection();
		c.setInstanceFollowRedirects(false);
		String redirect = c.getHeaderField("Location");
		assertTrue(redirect, redirect.startsWith("sybedor://login"));
		shadowOf(login.webView).getWebViewClient().shouldOverrideUrlLoading(login.webView, redirect);
		// The login finishes once the callback has been handled.
		await(login::isFinishing);
	}

	/**
	 * A tab result has code 1 and targets BaseActivity. The createaccount default is the opposite
	 * of the expected value, so a missing extra fails.
	 */
	static void assertTab(int code, Intent result, String name, String uri, boolean created) {
		assertEquals(1, code);
		assertEquals(BaseActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(name, result.getStringExtra("tab_name"));
		assertEquals(uri, result.getStringExtra("tab_uri"));
		assertEquals(created, result.getBooleanExtra("createaccount", !created));
	}

	@Test
	public void noSavedAccountOpensTheAuthorisePage() throws Exception {
		String first = shadowOf(loginPage(open()).webView).getLastLoadedUrl();
		String second = shadowOf(loginPage(open()).webView).getLastLoadedUrl();
		String page = "https://www.sybedor.cn/api.php?ac=open&op=authorise&oauth_token=";
		assertTrue(first, first.startsWith(page) && first.length() > page.length());
		// Each open asks for a fresh request token, so the two page URLs differ.
		assertTrue(second, second.startsWith(page) && !second.equals(first));
		assertFalse(api.getSession().isAuth());
	}

	@Test
	public void aFailedTokenRequestShowsItAndEndsTheLogin() throws Exception {
		KDiskActivity main = open();
		System.setProperty(CloudServer.SETTING, "http://127.0.0.1:1");
		try {
			KDiskLoginActivity login = Robolectric.buildActivity(KDiskLoginActivity.class,
					shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
			await(login::isFinishing);
			assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login.webView).getLastLoadedUrl());
		} finally {
			// Starting the server again in finally gives later tests a working server.
			CloudServer.start();
		}
	}

	@Test
	public void logInSavesTheAccountAndHandsBackItsTab() throws Exception {
		KDiskActivity main = open();
		KDiskLoginActivity login = loginPage(main);
		signIn(login);
		// The account id saved by the login forms the root Uri of the new tab.
		String uri = FILES + login.accountId + "/";
		assertTab(shadowOf(login).getResultCode(), shadowOf(login).getResultIntent(), CloudServer.USER, uri, true);
		assertEquals(CloudServer.USER, accounts.getLastAccount());
		assertEquals(uri, accounts.getLastContentUri());
		assertEquals(CloudServer.USER, api.accountInfo().user_name);
		// Handing the login's result to KDiskActivity makes it finish with the same tab.
		shadowOf(main).receiveResult(loginIntent, 1, shadowOf(login).getResultIntent());
		assertTrue(main.isFinishing());
		assertTab(shadowOf(main).getResultCode(), shadowOf(main).getResultIntent(), CloudServer.USER, uri, true);
	}

	@Test
	public void savedAccountComesBackWithoutLogin() throws Exception {
		KDiskLoginActivity login = loginPage(open());
		signIn(login);
		String token = api.getSession().token.key;
		// unAuth clears the session, so the token seen later must come from the saved account.
		api.getSession().unAuth();
		KDiskActivity main = open();
		// A saved account means no login screen is started; the main screen finishes at once with
		// createaccount false.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertTrue(main.isFinishing());
		assertTab(shadowOf(main).getResultCode(), shadowOf(main).getResultIntent(), CloudServer.USER,
				FILES + login.accountId + "/", false);
		assertEquals(token, api.getSession().token.key);
		assertEquals(CloudServer.USER, api.accountInfo().user_name);
	}

	long save(String name, long loginTime) {
		ContentValues v = new ContentValues();
		v.put("account", name);
		v.put("token", "token-" + name);
		v.put("tokenSecret", "secret-" + name);
		v.put("loginTime", loginTime);
		return accounts.insert(v);
	}

	@Test
	public void reopenedAccountByNameBecomesTheLast() {
		save("a", 2);
		// Account a has the later loginTime, so b is chosen by its name, not by being the latest.
		long b = save("b", 1);
		KDiskLoginActivity login = Robolectric.buildActivity(KDiskLoginActivity.class,
				new Intent().putExtra("username", "b")).setup().get();
		// Reopening by username builds no web view and finishes straight away. The tab Uri carries
		// b's row id, the session holds b's token, and b becomes the last account.
		assertNull(login.webView);
		assertTrue(login.isFinishing());
		assertTab(shadowOf(login).getResultCode(), shadowOf(login).getResultIntent(), "b", FILES + b + "/", false);
		assertEquals("token-b", api.getSession().token.key);
		assertEquals("b", accounts.getLastAccount());
	}

	@Test
	public void pageProgressShowsInTheTitle() throws Exception {
		KDiskLoginActivity login = loginPage(open());
		WebChromeClient chrome = shadowOf(login.webView).getWebChromeClient();
		chrome.onProgressChanged(login.webView, 50);
		// Progress below 100 shows as Loading... with the percentage, and 100 shows OK.
		assertEquals("Loading...50%", login.getTitle().toString());
		chrome.onProgressChanged(login.webView, 100);
		assertEquals("OK", login.getTitle().toString());
	}

	@Test
	public void refusedAccessTokenSavesNoAccount() throws Exception {
		KDiskLoginActivity login = loginPage(open());
		api.getSession().setAuthToken("stale", "stale");
		cloud.revokeTokens();
		// AuthRunnable runs directly on the test thread. With the tokens revoked the access step
		// fails, the session stays unauthorised, nothing is saved and the login stays open.
		new AuthRunnable(login, new AtomicBoolean()).run();
		assertFalse(api.getSession().isAuth());
		assertNull(accounts.getLastAccount());
		assertFalse(login.isFinishing());
	}
}
