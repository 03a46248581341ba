/*
 * Records the foreground main-screen instance in a static field, set on resume and cleared on
 * pause.
 */
package obbetra.filexpertcore.activity;

import android.app.Activity;

/**
 * The host's main screen. Plugins name it as the component of the intents they hand back.
 */
public class BaseActivity extends Activity {

	private static BaseActivity showing;

	/**
	 * The main screen in the foreground, or null when none is.
	 */
	public static BaseActivity getShowing() {
		return showing;
	}

	@Override
	protected void onResume() {
		super.onResume();
		showing = this;
	}

	@Override
	protected void onPause() {
		// Clears the field only if it still holds this instance, so another instance that has
		// already resumed stays recorded.
		if (showing == this) {
			showing = null;
		}
		super.onPause();
	}
}
