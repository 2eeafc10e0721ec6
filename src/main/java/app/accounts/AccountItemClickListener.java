/*
 * Handles a tap on a row of the loaded accounts list by opening a two-button dialog titled with
 * that account's full_name. Each button listener gets this listener and the tapped position, so it
 * can reach the same screen state through loadTask.tabListener.screen.
 */
package app.accounts;

import androidx.appcompat.app.AlertDialog;

import app.adapters.ItemClickListener;

import selvonex.abbas.app.MainActivity;

public class AccountItemClickListener implements ItemClickListener {
    public final UserLoadTask loadTask;

    public AccountItemClickListener(UserLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onItemClick(int position) {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // quick repeated taps do not stack dialogs.
        if (loadTask.tabListener.screen.actionDialog == null || !loadTask.tabListener.screen.actionDialog.isShowing()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.currentActivity);
            String title = loadTask.tabListener.screen.accounts.get(position).getString("full_name");
            dialogBuilder.setTitle(title);
            // positive button opens the profile, negative button unfollows
            dialogBuilder.setPositiveButton("\u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062f\u0631 \u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645",
                    new OpenProfileClickListener(this, position));
            dialogBuilder.setNegativeButton("\u0622\u0646\u0641\u0627\u0644\u0648",
                    new RemoveAccountClickListener(this, position));
            // The shown dialog is kept on the screen so this guard and other listeners can check
            // or dismiss it later.
            loadTask.tabListener.screen.actionDialog = dialogBuilder.show();
            loadTask.tabListener.screen.showActions(position);
        }
    }
}
