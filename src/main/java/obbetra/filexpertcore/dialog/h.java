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
	 * The waiting dialog of the activity, not yet shown.
	 */
	public Dialog a() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setOwnerActivity(activity);
		return dialog;
	}
}
