/*
 * Downloads one media address to a new file under the public Pictures folder while a blocking
 * progress dialog shows. execute builds and shows the dialog on the calling UI thread, then starts
 * a plain worker thread that calls save. The worker hands the task and any error text to
 * ShowDownloadResult on the UI thread. dialog and isVideo are the state that result step reads
 * back from the task. save also routes the address through InstagramApi.url, so a configured
 * instagram.base serves the media too.
 */
package app.network;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

/**
 * Saves a post's image or video into the public pictures folder named by R.string.folder, with a
 * progress dialog while it downloads; ShowDownloadResult closes the dialog and tells the outcome.
 */
public class ImageDownloadTask {
    public Dialog dialog;
    public boolean isVideo;

    /**
     * params[0] is the media address, params[1] "true" for a video. Called on the UI thread.
     */
    public void execute(String... params) {
        final String address = params[0];
        // Any second argument other than exactly "true", "TRUE" included, counts as an image.
        isVideo = "true".equals(params[1]);
        final Activity activity = MainActivity.currentActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(LayoutInflater.from(activity).inflate(R.layout.alert_progress, null));
        // Not cancelable, so the dialog stays up until the result step closes it.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.folder));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                // The file name is the millisecond clock value at the start of the download plus
                // .mp4 or .jpg.
                File file = new File(folder, System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg"));
                try {
                    save(address, file);
                } catch (Exception e) {
                    // A failed download leaves no partial file behind, and error carries
                    // e.toString(), so a null error means success.
                    file.delete();
                    error = e.toString();
                }
                activity.runOnUiThread(new ShowDownloadResult(ImageDownloadTask.this, error));
            }
        }).start();
    }

    public static void save(String address, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(InstagramApi.url(address)).openConnection();
        try {
            // The status is checked before any folder is created, so an address that isn't
            // answered with 200 leaves the file system untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception("HTTP " + connection.getResponseCode());
            if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs())
                throw new Exception("cannot create " + file.getParent());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
        } finally {
            // Runs on success and failure alike, after the streams above have closed.
            connection.disconnect();
        }
    }
}
