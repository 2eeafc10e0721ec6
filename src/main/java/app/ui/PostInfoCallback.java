/*
 * Receives the result of a post-info request and reacts on the UI thread. On success it shows a
 * preview dialog, which cannot be cancelled, with the post's image, caption and a video marker; on
 * errors it shows a toast. Each callback posts its work through runOnUiThread, since the request
 * is run on a background thread started by PostUrlDownloadListener. The dialog's download button
 * closes it and passes the video or image URL to ImageDownloadTask, with the string flag "true"
 * for a video and "false" otherwise.
 */
package app.ui;

import app.util.Toaster;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.network.ApiCallback;
import app.network.ImageDownloadTask;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.components.TextView;
import selvonex.abbas.unfollowyab.R;

import androidx.appcompat.app.AlertDialog;

public class PostInfoCallback implements ApiCallback {

	public final MainActivity activity;

	public PostInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionError() {
		activity.runOnUiThread(new Runnable() {
									  @Override
									  public void run() {
										  Toaster.show("خطا در دریافت اطلاعات");
									  }
								  }
		);
	}

	@Override
	public void onSuccess(final String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any missing key, such as display_url, text or is_video, makes getString or
				// getBoolean throw, and the parse error is shown.
				try {
					final JSONObject object = new JSONObject(json);

					final View view = activity.getLayoutInflater().inflate(R.layout.alert_post_download, null);

					final AppCompatImageView img = (AppCompatImageView)view.findViewById(R.id.pic);

					// Glide fetches the image asynchronously and fills the view once loaded, even
					// after the dialog is already showing.
					Glide.with(MainActivity.currentActivity).load(object.getString("display_url")).into(img);


					((TextView) view.findViewById(com.roughike.bottombar.R.id.text)).setText(object.getString("text"));
					// By the time cancel can be clicked, helpDialog refers to the dialog shown
					// below.
					view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.helpDialog.dismiss();
						}
					});
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.currentActivity);
					builder.setView(view);
					builder.setCancelable(false);
					activity.helpDialog = builder.show();

					// The marker is revealed after show(), which still takes effect because the
					// view is already attached to the dialog.
					if (object.getBoolean("is_video")) {
						view.findViewById(R.id.vedio).setVisibility(View.VISIBLE);
					}
					view.findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.helpDialog.dismiss();
							try {
								// is_video already parsed above, so a failure here can come only
								// from a missing video_url. In that case the exception is logged
								// and nothing is downloaded, with the dialog already closed.
								if (object.getBoolean("is_video")) {
									new ImageDownloadTask().execute(object.getString("video_url"), "true");
								} else {
									new ImageDownloadTask().execute(object.getString("display_url"), "false");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
					Toaster.show("خطا در بررسی اطلاعات");
				}
			}
		});
	}

	/**
	 * Shows the same message as a JSON error inside onSuccess.
	 */
	@Override
	public void onParseError() {
		activity.runOnUiThread(new Runnable() {
								  @Override
								  public void run() {
									  Toaster.show("خطا در بررسی اطلاعات");
								  }
							  }
		);
	}

	@Override
	public void onFailure(String json)
	{

	}
}
