/*
 * Runs after a follow request fails outright: it closes the screen's progress dialog and shows a
 * fixed error toast, leaving the user list untouched.
 */
package app.accounts;

import app.util.Toaster;

public class FollowFailureRunnable implements Runnable {
    private final NewFollowerFollowCallback callback;

    public FollowFailureRunnable(NewFollowerFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.toggleListener.itemListener.loader.tabListener.screen.progressDialog.dismiss();
        Toaster.show("خطائی در انجام عملیات رخ داده است.");
    }
}
