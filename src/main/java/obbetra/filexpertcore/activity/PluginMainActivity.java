/*
 * Shows a plain startup screen with the title image, the plugin name and the startup image. It
 * then either hands the caller the stored account at once, or runs the login screen and forwards
 * that screen's result unchanged. The login screen is found by scanning this package's declared
 * activities for a PluginLoginActivity subclass.
 */
package obbetra.filexpertcore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import obbetra.filexpertcore.FeApplicationBase;

/**
 * The plugin's launcher: shows its startup screen, then hands the host the last account or the
 * result of the plugin's login screen.
 */
public abstract class PluginMainActivity extends Activity {

	protected abstract boolean i();

	/**
	 * True when the last account's tokens were loaded, so no login is needed.
	 */
	protected abstract boolean loadLastAccount();

	protected abstract String getLastAccount();

	protected abstract String getLastContentUri();

	protected abstract int getTitleImageId();

	protected abstract int n();

	protected abstract int getStartupImageId();

	protected abstract String getPluginKey();

	/**
	 * Compares only the language code, so Chinese in any region counts.
	 */
	protected boolean isChinese() {
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView title = new ImageView(this);
		title.setImageResource(getTitleImageId());
		layout.addView(title);
		TextView name = new TextView(this);
		// The name is looked up in FeApplicationBase.pluginNames under getPluginKey.
		name.setText(FeApplicationBase.pluginNames.get(getPluginKey()));
		layout.addView(name);
		ImageView startup = new ImageView(this);
		startup.setImageResource(getStartupImageId());
		layout.addView(startup);
		setContentView(layout);
		// A loaded account returns result code 1 at once, carrying the tab name and uri and
		// createaccount false, and finishes, so the startup screen shows only briefly.
		if (loadLastAccount()) {
			Intent intent = new Intent(this, BaseActivity.class);
			intent.putExtra("tab_name", getLastAccount());
			intent.putExtra("tab_uri", getLastContentUri());
			intent.putExtra("createaccount", false);
			setResult(1, intent);
			finish();
		} else {
			// onActivityResult forwards whatever the login answers, whatever the request code.
			startActivityForResult(loginIntent(), 0);
		}
	}

	/**
	 * Opens the activity of this package that extends PluginLoginActivity.
	 */
	private Intent loginIntent() {
		// Loads each declared activity class by name and takes the first that extends
		// PluginLoginActivity. Any failure, or no match at all, throws from onCreate.
		try {
			for (ActivityInfo info : getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES).activities) {
				if (PluginLoginActivity.class.isAssignableFrom(Class.forName(info.name))) {
					return new Intent().setClassName(this, info.name);
				}
			}
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("no login activity in " + getPackageName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The login's result code and data are passed back as they are, including a cancel.
		setResult(resultCode, data);
		finish();
	}
}
