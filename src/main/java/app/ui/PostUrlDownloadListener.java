/*
 * Validates the post URL typed in the download dialog. When the URL is valid and the network is
 * available, it starts a background fetch of the post, whose result goes to PostInfoCallback.
 * Every failing path ends in a single toast carrying the chosen message.
 */
package app.ui;

import app.util.Toaster;

import android.text.TextUtils;
import android.view.View;

import app.network.InstagramApi;
import app.network.PostFetchTask;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.components.EditText;

public class PostUrlDownloadListener implements View.OnClickListener {

	public final EditText urlInput;
	public final MainActivity activity;

	public PostUrlDownloadListener(MainActivity act, EditText urlInput) {
		this.activity = act;
		this.urlInput = urlInput;
	}

	@Override
	public void onClick(View v) {
		String url = urlInput.getText().toString();
		String msg;
		if (TextUtils.isEmpty(url)) {
			msg = "آدرس نمی تواند خالی باشد.";
		}
		else if (!url.startsWith("https://instagram.com/p/") && !url.startsWith("https://www.instagram.com/p/")) {
			msg = "آدرس اشتباه است.";
		}
		else {
			String shortcode = url.replaceFirst("https://www.instagram.com/p/", "");
			shortcode = shortcode.replaceFirst("https://instagram.com/p/", "");

			// The dialog closes once the URL passes validation, even if the network check then
			// fails.
			activity.helpDialog.dismiss();
			if (Toaster.isNetworkAvailable()) {
				Toaster.show("چند لحظه صبر کنید...");
				// Text after the first slash is dropped, so ABC/?x=1 gives ABC.
				String postCode = shortcode.split("/")[0];
				InstagramApi api = InstagramApi.getInstance();
				PostInfoCallback callback = new PostInfoCallback(activity);
				// the post info is fetched off the UI thread
				new Thread(new PostFetchTask(api, postCode, callback)).start();
				return;
			}
			// Reached only when no network is available.
			msg = "خطا در برقراری ارتباط.";
		}
		Toaster.show(msg);

	}
}
