package app.follow.fetch;

import android.os.Handler;

public class LoadingDelayTask implements Runnable {
    public final CheckpointHandler dialog;

    public LoadingDelayTask(CheckpointHandler dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.progressHelper.messageView.setText("درحال آماده سازی...");
        // The no-argument Handler uses the calling thread's looper, so run must execute on a
        // looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckpointHandler.finishFetch(dialog);
            }
        }, 500L);
    }
}
