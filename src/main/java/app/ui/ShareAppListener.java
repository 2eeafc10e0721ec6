/*
 * Closes the menu popup and opens the system chooser to share a text message containing the app's
 * store link.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import selvonex.abbas.app.MainActivity;

public class ShareAppListener implements View.OnClickListener {

	public final MainActivity activity;

	public ShareAppListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/*");
		intent.putExtra(Intent.EXTRA_TEXT, "دانلود رایگان آنفالویاب قدرتمند اینستاگرام \n https://cafebazaar.ir/com.example.unfollowyab");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The chooser makes the user pick a target app each time rather than using a remembered
		// default.
		activity.startActivity(Intent.createChooser(intent, "برنامه ای را جهت ارسال انتخاب نمائید."));
	}
}
