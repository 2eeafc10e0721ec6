/*
 * Sets a status text, then calls finishFetch for its owner 500 ms later. It must run on the UI
 * thread, since it touches messageView and its Handler binds to the calling thread's looper.
 */
package app.follow.fetch;

import android.os.Handler;

public class StatusDelayTask implements Runnable {
    public final CheckpointHandler owner;

    public StatusDelayTask(CheckpointHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressHelper.messageView.setText("درحال آماده سازی ...");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckpointHandler.finishFetch(owner);
            }
        }, 500);
    }
}
