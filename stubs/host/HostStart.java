/*
 * The start: does the host file manager's part and no more. It starts the cloud stand-in, has Robolectric (the
 * Android host here) start KdiskApp, opens KDiskActivity for a result as the host does, signs in on the login page
 * the plugin loads by following the stand-in's redirect to sybedor://login, and prints what the plugin shows and
 * hands back. Run: mvn -q test-compile exec:java
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.CloudServer;
import com.sybedor.openapi.util.HttpUtils;
import com.valvolio.filexpert.plugins.kdisk.R;
import com.valvolio.filexpert.plugins.kdisk.activity.KDiskActivity;
import com.valvolio.filexpert.plugins.kdisk.activity.KDiskLoginActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(HostStart.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		CloudServer.start();
		KDiskActivity main = Robolectric.buildActivity(KDiskActivity.class).setup().get();
		System.out.println("startup screen:" + shows(main.findViewById(android.R.id.content)));
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		KDiskLoginActivity page = Robolectric.buildActivity(KDiskLoginActivity.class, login).setup().get();
		WebView web = page.findViewById(R.id.show_webview);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		System.out.println("login page: " + url);
		HttpURLConnection c = (HttpURLConnection) new URL(HttpUtils.toServer(url)).openConnection();
		c.setInstanceFollowRedirects(false);
		String redirect = c.getHeaderField("Location");
		System.out.println("redirect: " + redirect);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
		await(page::isFinishing);
		shadowOf(main).receiveResult(login, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Bundle extras = shadowOf(main).getResultIntent().getExtras();
		System.out.println("result code: " + shadowOf(main).getResultCode() + (main.isFinishing() ? ", finished" : ""));
		for (String key : extras.keySet()) {
			System.out.println("  " + key + " = " + extras.get(key));
		}
	}

	private static String shows(View v) {
		if (v instanceof ViewGroup) {
			String s = "";
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += shows(((ViewGroup) v).getChildAt(i));
			}
			return s;
		}
		if (v instanceof ImageView) {
			return " [" + v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()) + "]";
		}
		return v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
	}

	/** Runs the main looper until the plugin's background work meets the condition (the host's UI thread). */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("the plugin did not answer");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
