/*
 * Applies a successful unfollow from the item dialog on the UI thread. It records the follow
 * state, clears the busy flag, removes the row and refreshes userAdapter.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;

public class RemoveAccountSuccessTask implements Runnable {
    public final RemoveAccountCallback callback;

    public RemoveAccountSuccessTask(RemoveAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The pk is read before the row is removed below, because after the removal the stored
        // position would point at the following account.
        AccountDatabase.getInstance().setFollowState(this.callback.clickListener.itemListener.loadTask.tabListener.screen.accounts.get(this.callback.clickListener.position).getString("pk"), "0");
        AccountsScreen.setBusy(this.callback.clickListener.itemListener.loadTask.tabListener.screen, false);
        this.callback.clickListener.itemListener.loadTask.tabListener.screen.progressDialog.dismiss();
        this.callback.clickListener.itemListener.loadTask.tabListener.screen.accounts.remove(this.callback.clickListener.position);
        // notify the list that its data changed
        this.callback.clickListener.itemListener.loadTask.tabListener.screen.userAdapter.notifyDataSetChanged();
        Toaster.show("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
    }
}
