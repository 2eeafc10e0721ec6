/*
 * Receives the outcome of the unfollow request sent by ForgetAccountClickListener and maps each of
 * the four outcomes to a Runnable. Each Runnable is posted with runOnUiThread, because the tasks
 * dismiss dialogs and show toasts. Every task is given this callback so it can reach the stored
 * position and the screen.
 */
package app.accounts;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

public class ForgetAccountCallback implements ApiCallback {
    public final ForgetAccountClickListener clickListener;

    public ForgetAccountCallback(ForgetAccountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onParseError() {
        MainActivity.currentActivity.runOnUiThread(new ForgetAccountNetworkErrorTask(this));
    }

    @Override
    public void onSuccess(String response) {
        MainActivity.currentActivity.runOnUiThread(new ForgetAccountSuccessTask(this));
    }

    @Override
    public void onConnectionError() {
        MainActivity.currentActivity.runOnUiThread(new ForgetAccountFailedTask(this));
    }

    @Override
    public void onFailure(String message) {
        MainActivity.currentActivity.runOnUiThread(new ForgetAccountErrorTask(this, message));
    }
}
