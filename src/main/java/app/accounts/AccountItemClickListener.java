package app.accounts;

import a.b.a.g;
import a.b.a.q;

import app.adapters.ItemClickListener;

import androidx.appcompat.app.AlertController;

import selvonex.abbas.app.MainActivity;

/**
 * Builds the two-button action dialog for the tapped account.
 */
public class AccountItemClickListener implements ItemClickListener {
    public final UserLoadTask loadTask;

    public AccountItemClickListener(UserLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onItemClick(int position) {
        // Stops a second dialog from stacking over one that is still visible. A dismissed or
        // never-built dialog lets a new one through.
        if (loadTask.tabListener.screen.actionDialog == null || !loadTask.tabListener.screen.actionDialog.isShowing()) {
            g.a_2 dialogBuilder = new g.a_2(MainActivity.currentActivity);
            String title = loadTask.tabListener.screen.accounts.get(position).getString("full_name");
            dialogBuilder.a_5.f = title;
            // positive button opens the profile, negative button unfollows
            AlertController.b_2 params = dialogBuilder.a_5;
            params.i = "\u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062f\u0631 \u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645";
            params.j = new OpenProfileClickListener(this, position);
            params.k = "\u0622\u0646\u0641\u0627\u0644\u0648";
            params.l = new RemoveAccountClickListener(this, position);
            // The dialog is stored on the screen so the check above and later dismiss calls find
            // it.
            loadTask.tabListener.screen.actionDialog = dialogBuilder.b();
            q.a(loadTask.tabListener.screen.actionDialog);
            loadTask.tabListener.screen.showActions(position);
        }
    }
}
