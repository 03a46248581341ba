/*
 * Makes dialogs bound to one activity, which is kept and used as each dialog's context;
 * createWaitingDialog returns a new progress dialog on every call.
 */
package obbetra.filexpertcore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class DialogHelper {

	private final Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The activity's waiting dialog, not yet shown.
	 */
	public Dialog createWaitingDialog() {
		return new ProgressDialog(activity);
	}
}
