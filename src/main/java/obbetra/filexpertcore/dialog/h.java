package obbetra.filexpertcore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class h {

	private final Activity activity;

	public h(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The activity's waiting dialog, not yet shown.
	 */
	public Dialog a() {
		return new ProgressDialog(activity);
	}
}
