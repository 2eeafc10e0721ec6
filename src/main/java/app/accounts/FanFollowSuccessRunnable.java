/*
 * On a successful single follow, stores state "1" for the clicked user and sets the screen's busy
 * flag. It then closes the progress dialog, removes the row and redraws the list with a
 * confirmation toast. The row comes out of users, the same list the adapter was given in
 * ReportList.setAdapter, so the adapter's rows shrink with it.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;

/**
 * Marks the user at the clicked position as type 1, refreshes the list, then drops that row.
 */
public class FanFollowSuccessRunnable implements Runnable {
    public final FanFollowCallback callback;

    public FanFollowSuccessRunnable(FanFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AccountDatabase.getInstance().setFollowState(
                callback.clickListener.handler.loadTask.tabListener.screen.users.get(callback.clickListener.position).getString("pk"),
                "1"
        );

        // This only sets the screen's busy flag to true, and nothing here clears it again.
        AccountsScreen.refreshList(callback.clickListener.handler.loadTask.tabListener.screen, true);

        callback.clickListener.handler.loadTask.tabListener.screen.progressDialog.dismiss();

        // The pk is read above before this removal; removing first would shift position onto the
        // next user.
        callback.clickListener.handler.loadTask.tabListener.screen.users.remove(callback.clickListener.position);

        // Needed after the removal, because the adapter shows the same list object.
        callback.clickListener.handler.loadTask.tabListener.screen.adapter.notifyDataSetChanged();

        Toaster.show("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
    }
}
