/*
 * Handles a tap on a white-list row by showing one dialog for that user, titled with the full
 * name. The dialog's buttons open the profile or toggle white-list membership, and the row is then
 * marked selected. The dialog is kept in screen.alertDialog, and a tap while it is showing is
 * ignored.
 */
package app.accounts;

import androidx.appcompat.app.AlertDialog;

import app.adapters.ItemClickListener;
import selvonex.abbas.app.MainActivity;

public class WhiteListItemClickHandler implements ItemClickListener {

    public final LoadUsersTask loadTask;

    public WhiteListItemClickHandler(LoadUsersTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onItemClick(int position) {
        if (loadTask.tabListener.screen.alertDialog != null && loadTask.tabListener.screen.alertDialog.isShowing()) {
            return;
        }

        final AccountsScreen screen = loadTask.tabListener.screen;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.currentActivity);
        alertBuilder.setTitle(screen.users.get(position).getString("full_name"));
        alertBuilder.setPositiveButton("\u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062f\u0631 \u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645",
                new OpenWhiteListProfileListener(this, position));
        String whiteListLabel = "\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0644\u06cc\u0633\u062a \u0633\u0641\u06cc\u062f";
        // A bundle with no white_list key counts as white-listed, matching the default that
        // WhiteListToggleListener reads, so the button label and the toggle's action agree.
        if (screen.users.get(position).getBoolean("white_list", true)) {
            whiteListLabel = "\u062e\u0631\u0648\u062c \u0627\u0632 \u0644\u06cc\u0633\u062a \u0633\u0641\u06cc\u062f";
        }

        alertBuilder.setNegativeButton(whiteListLabel,
                new WhiteListToggleListener(this, position));
        screen.alertDialog = alertBuilder.show();
        loadTask.tabListener.screen.selectUser(position);
    }

}
