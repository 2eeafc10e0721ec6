/*
 * Applies a successful follow by marking the clicked row as followed, updating the screen's follow
 * state, closing the wait dialog and recording follow state "2" for the row's pk.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;

public class FollowSuccessRunnable implements Runnable {

    public final LostFollowerFollowCallback followCallback;

    @Override
    public void run() {
        // The row is looked up by the position captured in ToggleFollowListener, so the accounts
        // list must not shift between the click and this result.
        followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.accounts.get(followCallback.toggleListener.position).putBoolean("isFollowing", true);
        AccountsScreen.setFollowState(followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen,true);
        followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        AccountDatabase.getInstance().setFollowState(followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.accounts.get(followCallback.toggleListener.position).getString("pk"), "2");
        Toaster.show("انجام شد");
    }

    public FollowSuccessRunnable(LostFollowerFollowCallback followCallback) {
        this.followCallback = followCallback;
    }

}
