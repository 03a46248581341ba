package obbetra.filexpertcore.activity;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of a plugin's login screen.
 */
public abstract class PluginLoginActivity extends Activity {

	/**
	 * Called by the login just before it finishes: closes the keyboard the login page opened.
	 */
	public void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
