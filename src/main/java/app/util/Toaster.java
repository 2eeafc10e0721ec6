/*
 * Static shortcuts used across the app. They show toasts on the main thread, check connectivity,
 * and read through the shared InstagramApi session.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.network.InstagramApi;

import selvonex.abbas.app.ApplicationLoader;

public class Toaster {

    // Safe from any thread: off the main thread the toast is posted to it.
    public static void show(final String text) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationLoader.context, text, Toast.LENGTH_SHORT).show();
            }
        };
        // Comparing loopers tells whether this is the main thread. A background caller's toast is
        // queued instead and appears after show returns.
        if (Looper.myLooper() == Looper.getMainLooper())
            toast.run();
        else
            new Handler(Looper.getMainLooper()).post(toast);
    }

    public static void show(Dialog dialog) {
        dialog.show();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationLoader.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, gives false.
        return info != null && info.isConnected();
    }

    // the logged-in account's id
    public static String getUserId() {
        return InstagramApi.getInstance().sessionCookies.loggedInUserId;
    }

    // The body of the answer, whatever its status; null when there is no answer.
    public static String httpGet(String url) {
        // Blocks the caller until the body arrives or a 15-second connect or read timeout passes.
        // It bypasses the API's queue but sends the same session.
        return InstagramApi.getInstance().request("GET", url);
    }
}
