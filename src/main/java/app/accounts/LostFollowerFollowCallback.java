/*
 * Turns the four ApiCallback outcomes of a follow request from the lost-followers list into
 * runnables on the UI thread, and hands each runnable this callback. The activity used is
 * whichever one MainActivity.currentActivity holds when the result arrives.
 */
package app.accounts;

import app.network.ApiCallback;
import selvonex.abbas.app.MainActivity;

/**
 * Forwards each follow result to the UI thread, because the runnables touch dialogs and views.
 * Every path dismisses the wait dialog.
 */
public class LostFollowerFollowCallback implements ApiCallback {

    /**
     * Set once in the constructor and read by every runnable this callback creates.
     */
    public final ToggleFollowListener toggleListener;

    @Override
    public void onParseError() {
        MainActivity.currentActivity.runOnUiThread(new FollowNetworkErrorRunnable(this));
    }

    @Override
    public void onSuccess(String result) {
        MainActivity.currentActivity.runOnUiThread(new FollowSuccessRunnable(this));
    }

    @Override
    public void onConnectionError() {
        MainActivity.currentActivity.runOnUiThread(new FollowFailedRunnable(this));
    }

    @Override
    public void onFailure(String message) {
        // The failure message is passed unchanged to FollowErrorRunnable.
        MainActivity.currentActivity.runOnUiThread(new FollowErrorRunnable(this,message));
    }

    public LostFollowerFollowCallback(ToggleFollowListener toggleListener) {
        this.toggleListener = toggleListener;
    }

}
