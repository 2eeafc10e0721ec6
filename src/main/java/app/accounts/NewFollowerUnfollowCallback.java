/*
 * Maps the four results of an unfollow request started from the new-followers list to runnables on
 * the UI thread, and hands each one this callback. A parse error, a connection error and a
 * rejection each get their own runnable, and only the rejection keeps the response body.
 */
package app.accounts;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

/**
 * Receives the unfollow outcome. Every case is posted to the UI thread because the runnables touch
 * dialogs and views. The user id passed on success is ignored.
 */
public class NewFollowerUnfollowCallback implements ApiCallback {
    /**
     * The runnables reach the screen through
     * toggleListener.itemListener.loader.tabListener.screen, and reach the row through
     * toggleListener.position.
     */
    public final FollowToggleClickListener toggleListener;

    public NewFollowerUnfollowCallback(FollowToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onParseError() {
        MainActivity.currentActivity.runOnUiThread(new UnfollowFailureRunnable(this));
    }

    @Override
    public void onSuccess(String userId) {
        MainActivity.currentActivity.runOnUiThread(new NewFollowerUnfollowSuccessRunnable(this));
    }

    @Override
    public void onConnectionError() {
        MainActivity.currentActivity.runOnUiThread(new NewFollowerUnfollowErrorRunnable(this));
    }

    @Override
    public void onFailure(String responseBody) {
        MainActivity.currentActivity.runOnUiThread(new UnfollowRejectedRunnable(this, responseBody));
    }
}
