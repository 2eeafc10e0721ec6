/*
 * Receives the result of a single follow, sent from a user's dialog, and hands each of the four
 * outcomes to its own runnable: success, unreadable answer, connection error, or server rejection
 * with its message.
 */
package app.accounts;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

/**
 * Posts every result to the UI thread with runOnUiThread, because each handler dismisses a dialog
 * or updates views.
 */
public class FanFollowCallback implements ApiCallback {
    /**
     * The runnables reach the screen through clickListener.handler.loadTask.tabListener.screen,
     * and read the clicked row's position from here.
     */
    public final FanFollowClickListener clickListener;

    public FanFollowCallback(FanFollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onParseError() {
        MainActivity.currentActivity.runOnUiThread(new FanFollowFailureRunnable(this));
    }

    @Override
    public void onSuccess(String response) {
        MainActivity.currentActivity.runOnUiThread(new FanFollowSuccessRunnable(this));
    }

    @Override
    public void onConnectionError() {
        MainActivity.currentActivity.runOnUiThread(new FanFollowErrorRunnable(this));
    }

    @Override
    public void onFailure(String message) {
        MainActivity.currentActivity.runOnUiThread(new FanFollowRejectedRunnable(this, message));
    }
}
