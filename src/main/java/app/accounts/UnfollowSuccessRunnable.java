/*
 * Applies a successful single unfollow by clearing "isFollowing" on the clicked row, updating the
 * screen's follow state and closing the wait dialog. It then stores follow state "-1" for the
 * row's pk, the counterpart of the "2" written after a follow.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;

public class UnfollowSuccessRunnable implements Runnable {

    public final UnfollowCallback unfollowCallback;

    @Override
    public void run() {
        // The row comes from the position stored in ToggleFollowListener at click time, so the
        // list must not have shifted since then.
        unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.accounts.get(unfollowCallback.toggleListener.position).putBoolean("isFollowing", false);
        AccountsScreen.setFollowState(unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen,false);
        unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        AccountDatabase.getInstance().setFollowState(unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.accounts.get(unfollowCallback.toggleListener.position).getString("pk"), "-1");
        Toaster.show("انجام شد");
    }

    public UnfollowSuccessRunnable(UnfollowCallback unfollowCallback) {
        this.unfollowCallback = unfollowCallback;
    }

}
