package app.accounts;

import a.b.a.q;

/**
 * Runs for onNoNetwork. It closes the wait dialog and shows an error text.
 */
public class FollowFailedRunnable implements Runnable {

    public final FollowCallback followCallback;

    @Override
    public void run() {
        followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        q.a("خطا: ممکن است حساب کاربر حذف شده باشد.");
    }

    public FollowFailedRunnable(FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

}
