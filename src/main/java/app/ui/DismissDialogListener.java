/*
 * Closes the dialog currently held in the activity's helpDialog field whenever the attached view
 * is clicked.
 */
package app.ui;

import android.view.View;

import selvonex.abbas.app.MainActivity;

public class DismissDialogListener implements View.OnClickListener {
	public final MainActivity activity;

	public DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.helpDialog.dismiss();
	}
}
