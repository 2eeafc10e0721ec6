/*
 * Asks for confirmation before logging out. Confirming clears the stored account data, finishes
 * the activity and starts LauncherActivity in its place.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.database.AccountDatabase;

import selvonex.abbas.app.LauncherActivity;
import selvonex.abbas.app.MainActivity;

public class LogoutListener implements View.OnClickListener {

	public final MainActivity activity;

	public LogoutListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("این عمل قابل بازگشت نیست،تمامی داده ها حدف خواهد شد!");
		builder.setTitle("خروج از حساب");
		builder.setPositiveButton("بستن", null);
		// The negative button carries the logout, while the positive one only closes the dialog.
		builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AccountDatabase.getInstance().clearData(true);
				// finishAffinity, available from API 16, also finishes the activities below this
				// one in the task. Older versions finish only this activity.
				if (Build.VERSION.SDK_INT >= 16) {
					activity.finishAffinity();
				} else {
					activity.finish();
				}
				// Starting the launcher after finish still works, because finishing only schedules
				// the activity's destruction.
				activity.startActivity(new Intent(MainActivity.currentActivity, LauncherActivity.class));
			}
		});
		activity.helpDialog = builder.show();
	}

}
