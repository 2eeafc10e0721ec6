/*
 * Maps the four results of a follow request started from the new-followers list to runnables on
 * the UI thread, and hands each one this callback. A parse error, a connection error and a
 * rejection each get their own runnable, and only the rejection keeps the response body.
 */
package app.accounts;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

/**
 * Receives the follow outcome. Every case is posted to the UI thread because the runnables touch
 * dialogs and views. The user id passed on success is ignored.
 */
public class NewFollowerFollowCallback implements ApiCallback {
    /**
     * The runnables reach the screen through
     * toggleListener.itemListener.loader.tabListener.screen, and reach the row through
     * toggleListener.position.
     */
    public final FollowToggleClickListener toggleListener;

    public NewFollowerFollowCallback(FollowToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void onParseError() {
        MainActivity.currentActivity.runOnUiThread(new FollowFailureRunnable(this));
    }

    @Override
    public void onSuccess(String userId) {
        MainActivity.currentActivity.runOnUiThread(new NewFollowerFollowSuccessRunnable(this));
    }

    @Override
    public void onConnectionError() {
        MainActivity.currentActivity.runOnUiThread(new NewFollowerFollowErrorRunnable(this));
    }

    @Override
    public void onFailure(String responseBody) {
        MainActivity.currentActivity.runOnUiThread(new FollowRejectedRunnable(this, responseBody));
    }
}
