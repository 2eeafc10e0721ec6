package app.accounts;

import app.util.Toaster;

/**
 * Runs for onParseError. It is handled the same as UnfollowFailedRunnable, closing the wait
 * dialog with a general error.
 */
public class UnfollowNetworkErrorRunnable implements Runnable {

    public final UnfollowCallback unfollowCallback;

    @Override
    public void run() {
        unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        Toaster.show("خطائی در انجام عملیات رخ داده است.");
    }

    public UnfollowNetworkErrorRunnable(UnfollowCallback unfollowCallback) {
        this.unfollowCallback = unfollowCallback;
    }

}
