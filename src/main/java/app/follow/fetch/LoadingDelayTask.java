package app.follow.fetch;

import android.os.Handler;

public class LoadingDelayTask implements Runnable {
    public final ApiCallbacks dialog;

    public LoadingDelayTask(ApiCallbacks dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.loadingDialog.messageView.setText("درحال آماده سازی...");
        // The no-argument Handler uses the calling thread's looper, so run must execute on a
        // looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiCallbacks.openFollowList(dialog);
            }
        }, 500L);
    }
}
