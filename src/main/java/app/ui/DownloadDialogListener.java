/*
 * Handles the menu's download entry by closing the menu popup, then checking storage write
 * permission. Without the permission it asks for it; with it, it shows a dialog asking for a post
 * URL. The shown dialog is stored in activity.helpDialog so that the download button's
 * PostUrlDownloadListener and the cancel button's DismissDialogListener can close it.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.components.EditText;
import selvonex.abbas.unfollowyab.R;

public class DownloadDialogListener implements View.OnClickListener {

	public final MainActivity activity;

	public DownloadDialogListener(MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();

		int permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		//اگر مجوز نداشت
		boolean hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
		// Without permission only the request is made, and no dialog appears. The user has to tap
		// the entry again after granting, since the request's result is not awaited here.
		if (!hasPermission) {
			// On API 16 and above, read permission is requested along with write.
			if (Build.VERSION.SDK_INT >= 16)
				//این دستور اجازه خواستن مجوز را میدهد
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1398);
			else
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1398);
		}

		//اگر دسترسی داشت
		if (hasPermission) {
			final View view = activity.getLayoutInflater().inflate(R.layout.alert_download, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(view);
			activity.helpDialog = builder.show();

			// The listener keeps the EditText itself, so the URL is read when download is tapped,
			// not now.
			final EditText urlInput = view.findViewById(R.id.url);
			view.findViewById(R.id.download).setOnClickListener(
					new PostUrlDownloadListener(activity, urlInput)
			);

			view.findViewById(R.id.cancel).setOnClickListener(
					new DismissDialogListener(activity)
			);
		}
	}
}
