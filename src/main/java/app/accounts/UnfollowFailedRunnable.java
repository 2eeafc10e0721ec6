package app.accounts;

import a.b.a.q;

/**
 * Runs for onNoNetwork. It only closes the wait dialog and shows a general error.
 */
public class UnfollowFailedRunnable implements Runnable {

    public final UnfollowCallback unfollowCallback;

    @Override
    public void run() {
        unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        q.a("خطائی در انجام عملیات رخ داده است.");
    }

    public UnfollowFailedRunnable(UnfollowCallback unfollowCallback) {
        this.unfollowCallback = unfollowCallback;
    }

}
