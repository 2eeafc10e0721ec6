/*
 * Applies a successful unfollow from the menu on the UI thread. It records the follow state,
 * clears the screen's busy flag, removes the row and refreshes the list.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;

public class ForgetAccountSuccessTask implements Runnable {
    public final ForgetAccountCallback callback;

    public ForgetAccountSuccessTask(ForgetAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The pk must be read before the row is removed below, because after the removal the same
        // position refers to the next account.
        AccountDatabase.getInstance().setFollowState(this.callback.clickListener.choice.unfollowMenu.tabListener.screen.accounts.get(this.callback.clickListener.position).getString("pk"), "-1");
        AccountsScreen.setBusy(this.callback.clickListener.choice.unfollowMenu.tabListener.screen, false);
        this.callback.clickListener.choice.unfollowMenu.tabListener.screen.progressDialog.dismiss();
        this.callback.clickListener.choice.unfollowMenu.tabListener.screen.accounts.remove(this.callback.clickListener.position);
        // notify the list that its data changed
        this.callback.clickListener.choice.unfollowMenu.tabListener.screen.adapter.notifyDataSetChanged();
        Toaster.show("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
    }
}
