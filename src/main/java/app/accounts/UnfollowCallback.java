/*
 * Posts each outcome of an unfollow request to the UI thread as its own runnable, built with this
 * callback so it can reach toggleListener. Parse errors use the network-error runnable, connection
 * errors use the failed runnable, and failures also pass their message.
 */
package app.accounts;

import app.network.ApiCallback;
import selvonex.abbas.app.MainActivity;

public class UnfollowCallback implements ApiCallback {

    public final ToggleFollowListener toggleListener;

    @Override
    public void onParseError() {
        MainActivity.currentActivity.runOnUiThread(new UnfollowNetworkErrorRunnable(this));
    }

    @Override
    public void onSuccess(String result) {
        MainActivity.currentActivity.runOnUiThread(new UnfollowSuccessRunnable(this));
    }

    @Override
    public void onConnectionError() {
        MainActivity.currentActivity.runOnUiThread(new UnfollowFailedRunnable(this));
    }

    @Override
    public void onFailure(String message) {
        MainActivity.currentActivity.runOnUiThread(new UnfollowErrorRunnable(this,message));
    }

    public UnfollowCallback(ToggleFollowListener toggleListener) {
        this.toggleListener = toggleListener;
    }

}
