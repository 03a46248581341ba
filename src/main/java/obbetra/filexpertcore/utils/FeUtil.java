/*
 * Keeps the process's Application in a static field; getApplication returns null until
 * setApplication has run.
 */
package obbetra.filexpertcore.utils;

import android.app.Application;

public class FeUtil {

	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	public static void initialize() {
	}

	public static Application getApplication() {
		return application;
	}
}
