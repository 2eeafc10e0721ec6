package app.accounts;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

/**
 * Receives the unfollow outcome. Every case is posted to the UI thread because the runnables touch
 * dialogs and views. The user id passed on success is ignored.
 */
public class UnfollowCallback implements ApiCallback {
    public final FollowToggleClickListener toggleListener;

    public UnfollowCallback(FollowToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onFailure() {
        MainActivity.currentActivity.runOnUiThread(new UnfollowFailureRunnable(this));
    }

    @Override
    public void onSuccess(String userId) {
        MainActivity.currentActivity.runOnUiThread(new UnfollowSuccessRunnable(this));
    }

    @Override
    public void onError() {
        MainActivity.currentActivity.runOnUiThread(new UnfollowErrorRunnable(this));
    }

    @Override
    public void onRejected(String responseBody) {
        MainActivity.currentActivity.runOnUiThread(new UnfollowRejectedRunnable(this, responseBody));
    }
}
