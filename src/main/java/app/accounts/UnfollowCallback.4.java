package app.accounts;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

/**
 * Posts every result to the UI thread with runOnUiThread, because each handler dismisses a dialog
 * or updates views.
 */
public class UnfollowCallback implements ApiCallback {
    public final UnfollowClickListener clickListener;

    public UnfollowCallback(UnfollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onUnfollowSuccess() {
        MainActivity.currentActivity.runOnUiThread(new UnfollowNotice(this));
    }

    @Override
    public void onUnfollowFailed(String error) {
        MainActivity.currentActivity.runOnUiThread(new UnfollowSuccessRunnable(this));
    }

    @Override
    public void onUnfollowError() {
        MainActivity.currentActivity.runOnUiThread(new UnfollowErrorRunnable(this));
    }

    @Override
    public void onUnfollowMessage(String message) {
        MainActivity.currentActivity.runOnUiThread(new UnfollowMessageRunnable(this, message));
    }
}
