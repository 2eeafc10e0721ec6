/*
 * Closes the wait dialog after a follow network error and picks the toast by connectivity: with a
 * network it suggests the account may be deleted, otherwise it shows a general error.
 */
package app.accounts;

import app.util.Toaster;

public class FollowNetworkErrorRunnable implements Runnable {

    public final LostFollowerFollowCallback followCallback;

    @Override
    public void run() {
        followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        Toaster.show(Toaster.isNetworkAvailable() ? "خطا: ممکن است حساب کاربر حذف شده باشد." : "خطائی در انجام عملیات رخ داده است.");
    }

    public FollowNetworkErrorRunnable(LostFollowerFollowCallback followCallback) {
        this.followCallback = followCallback;
    }

}
