/*
 * Flips the whitelist state of the account at the stored position and keeps the in-memory Bundle
 * flag and the database in step. It then shows a toast and closes the action dialog.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;

import android.view.View;

public class ToggleWhitelistClickListener implements View.OnClickListener {
    public final UnfollowChoiceListener choice;
    public final int position;

    public ToggleWhitelistClickListener(UnfollowChoiceListener choice, int position) {
        this.choice = choice;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String message;
        // The flag is no_white_list, so true means not whitelisted: true becomes false and the pk
        // is added, and false becomes true and the pk is removed. Bundle.getBoolean returns false
        // for a missing key, so an account without the flag takes the removal branch.
        if (this.choice.unfollowMenu.tabListener.screen.accounts.get(this.position).getBoolean("no_white_list")) {
            this.choice.unfollowMenu.tabListener.screen.accounts.get(this.position).putBoolean("no_white_list", false);
            AccountDatabase.getInstance().addToWhitelist(this.choice.unfollowMenu.tabListener.screen.accounts.get(this.position).getString("pk"));
            message = "\u0627\u0636\u0627\u0641\u0647 \u0634\u062f.";
        } else {
            this.choice.unfollowMenu.tabListener.screen.accounts.get(this.position).putBoolean("no_white_list", true);
            AccountDatabase.getInstance().removeFromWhitelist(this.choice.unfollowMenu.tabListener.screen.accounts.get(this.position).getString("pk"));
            message = "\u062d\u0630\u0641 \u0634\u062f.";
        }
        Toaster.show(message);
        this.choice.unfollowMenu.tabListener.screen.actionDialog.dismiss();
    }
}
