package app.accounts;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

/**
 * Receives the follow outcome. Every case is posted to the UI thread because the runnables touch
 * dialogs and views. The user id passed on success is ignored.
 */
public class FollowCallback implements ApiCallback {
    public final FollowToggleClickListener toggleListener;

    public FollowCallback(FollowToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onFailure() {
        MainActivity.currentActivity.runOnUiThread(new FollowFailureRunnable(this));
    }

    @Override
    public void onSuccess(String userId) {
        MainActivity.currentActivity.runOnUiThread(new FollowSuccessRunnable(this));
    }

    @Override
    public void onError() {
        MainActivity.currentActivity.runOnUiThread(new FollowErrorRunnable(this));
    }

    @Override
    public void onRejected(String responseBody) {
        MainActivity.currentActivity.runOnUiThread(new FollowRejectedRunnable(this, responseBody));
    }
}
