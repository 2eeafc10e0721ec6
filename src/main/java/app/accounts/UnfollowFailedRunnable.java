/*
 * Closes the shared wait dialog after a failed unfollow and shows a general error toast; the row
 * and its follow state stay unchanged.
 */
package app.accounts;

import app.util.Toaster;

public class UnfollowFailedRunnable implements Runnable {

    public final UnfollowCallback unfollowCallback;

    @Override
    public void run() {
        unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        Toaster.show("خطائی در انجام عملیات رخ داده است.");
    }

    public UnfollowFailedRunnable(UnfollowCallback unfollowCallback) {
        this.unfollowCallback = unfollowCallback;
    }

}
