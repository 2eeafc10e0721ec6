/*
 * A Runnable that waits 200 ms, resets the progress bar to 1, sets the status text and starts the
 * followers fetch for its owner. run() must be called on a thread with a looper, because new
 * Handler() binds to the calling thread.
 */
package app.follow.fetch;

import android.os.Handler;

public class FollowersDelayTask implements Runnable {
    public final CheckpointHandler owner;

    public FollowersDelayTask(CheckpointHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                owner.progressHelper.setProgress(1);
                owner.progressHelper.messageView.setText("درحال دریافت لیست فالوئینگ ها...");
                CheckpointHandler.fetchFollowers(owner);
            }
        }, 200);
    }
}
