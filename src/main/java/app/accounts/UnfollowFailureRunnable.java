/*
 * Runs after an unfollow request fails outright: it closes the screen's progress dialog and shows
 * a fixed error toast, and the user list is not touched.
 */
package app.accounts;

import app.util.Toaster;

public class UnfollowFailureRunnable implements Runnable {
    private final NewFollowerUnfollowCallback callback;

    public UnfollowFailureRunnable(NewFollowerUnfollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.toggleListener.itemListener.loader.tabListener.screen.progressDialog.dismiss();
        Toaster.show("خطائی در انجام عملیات رخ داده است.");
    }
}
