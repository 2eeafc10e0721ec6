/*
 * Sets the same message that start shows, then ends the update through finishFetch half a second
 * later.
 */
package app.follow.fetch;

import android.os.Handler;

public class LoadingDelayTask implements Runnable {
    public final CheckpointHandler host;

    public LoadingDelayTask(CheckpointHandler host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.progressHelper.messageView.setText("درحال آماده سازی...");
        // With no looper given, the Handler posts to the thread that calls run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckpointHandler.finishFetch(host);
            }
        }, 500L);
    }
}
