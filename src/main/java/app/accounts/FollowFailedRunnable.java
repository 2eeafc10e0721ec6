/*
 * Closes the shared wait dialog after a failed follow and shows a toast saying the user's account
 * may have been deleted.
 */
package app.accounts;

import app.util.Toaster;

public class FollowFailedRunnable implements Runnable {

    public final LostFollowerFollowCallback followCallback;

    @Override
    public void run() {
        followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        Toaster.show("خطا: ممکن است حساب کاربر حذف شده باشد.");
    }

    public FollowFailedRunnable(LostFollowerFollowCallback followCallback) {
        this.followCallback = followCallback;
    }

}
