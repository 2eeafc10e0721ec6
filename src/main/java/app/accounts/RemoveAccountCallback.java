/*
 * Receives the outcome of the unfollow request sent from the item dialog by
 * RemoveAccountClickListener. It posts one Runnable per outcome with runOnUiThread, because each
 * task touches dialogs or toasts. Each task gets this callback to reach the position and the
 * screen.
 */
package app.accounts;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

public class RemoveAccountCallback implements ApiCallback {
    public final RemoveAccountClickListener clickListener;

    public RemoveAccountCallback(RemoveAccountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onParseError() {
        MainActivity.currentActivity.runOnUiThread(new ShowRequestFailedTask(this));
    }

    @Override
    public void onSuccess(String response) {
        MainActivity.currentActivity.runOnUiThread(new RemoveAccountSuccessTask(this));
    }

    @Override
    public void onConnectionError() {
        MainActivity.currentActivity.runOnUiThread(new ShowRequestErrorTask(this));
    }

    @Override
    public void onFailure(String message) {
        MainActivity.currentActivity.runOnUiThread(new HandleLoginErrorTask(this, message));
    }
}
