/*
 * Applies a successful follow on the new-followers screen. It closes the dialog, calls
 * AccountsScreen.setBusy with true, changes the tapped row's Bundle and writes the new type to the
 * users table.
 */
package app.accounts;

import app.database.AccountDatabase;
import app.util.Toaster;

public class NewFollowerFollowSuccessRunnable implements Runnable {
    private final NewFollowerFollowCallback callback;

    public NewFollowerFollowSuccessRunnable(NewFollowerFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the UI thread after a follow succeeds. It marks the row as followed back in
        // memory, then writes type "1" (mutual) for its pk.
        callback.toggleListener.itemListener.loader.tabListener.screen.progressDialog.dismiss();
        // This runs after the dismiss, so if any later step throws, the dialog is already closed.
        AccountsScreen.setBusy(callback.toggleListener.itemListener.loader.tabListener.screen, true);
        // position is the row index the toggle listener kept. The Bundle is changed in place and
        // no adapter is notified here.
        callback.toggleListener.itemListener.loader.tabListener.screen
                .users
                .get(callback.toggleListener.position)
                .putBoolean("isFollower", false);
        // The pk comes from the same Bundle. updateFollowFlag touches only the row with that pk
        // and the current ui, and changes nothing if no row matches.
        AccountDatabase.getInstance().updateFollowFlag(
                callback.toggleListener.itemListener.loader.tabListener.screen.users.get(callback.toggleListener.position).getString("pk"),
                "1");
        Toaster.show("انجام شد");
    }
}
