/*
 * Applies a successful unfollow on the new-followers screen. It closes the dialog, sets the tapped
 * row's isFollower to true, calls AccountsScreen.setBusy with false and writes type "0" for the
 * row's pk.
 */
package app.accounts;

import app.database.AccountDatabase;
import app.util.Toaster;

public class NewFollowerUnfollowSuccessRunnable implements Runnable {
    private final NewFollowerUnfollowCallback callback;

    public NewFollowerUnfollowSuccessRunnable(NewFollowerUnfollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the UI thread after an unfollow succeeds. It marks the row as not followed in memory,
        // then writes type "0" (follows you only) for its pk.
        callback.toggleListener.itemListener.loader.tabListener.screen.progressDialog.dismiss();
        callback.toggleListener.itemListener.loader.tabListener.screen
                .users
                .get(callback.toggleListener.position)
                .putBoolean("isFollower", true);
        // Here setBusy gets false and runs after the Bundle change, which is the reverse order of
        // the follow success case.
        AccountsScreen.setBusy(callback.toggleListener.itemListener.loader.tabListener.screen, false);
        // Only the users row with this pk and the current ui is changed. If no row matches,
        // nothing happens.
        AccountDatabase.getInstance().updateFollowFlag(
                callback.toggleListener.itemListener.loader.tabListener.screen.users.get(callback.toggleListener.position).getString("pk"),
                "0");
        Toaster.show("انجام شد");
    }
}
