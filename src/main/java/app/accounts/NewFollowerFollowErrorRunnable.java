/*
 * Handles a connection error of a follow request from the new-followers list on the UI thread. It
 * reaches the screen's progress dialog through the callback's toggle listener.
 */
package app.accounts;

import app.util.Toaster;

public class NewFollowerFollowErrorRunnable implements Runnable {
    /**
     * Its only link to the screen and to the tapped row.
     */
    private final NewFollowerFollowCallback callback;

    public NewFollowerFollowErrorRunnable(NewFollowerFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Closes the progress dialog opened by FollowToggleClickListener, then shows a generic
        // error.
        callback.toggleListener.itemListener.loader.tabListener.screen.progressDialog.dismiss();
        Toaster.show("خطائی در انجام عملیات رخ داده است.");
    }
}
