/*
 * Handles taps on the not-following list built by NotFollowingLoadTask, where row 0 is a
 * placeholder for a follow-all action and the rows after it are users. Tapping row 0 does one of
 * three things: it reports an empty list, blocks with an upgrade dialog once a stored follow count
 * passes a limit, or starts following the listed users through InstagramApi and FollowCallback
 * while a progress dialog is shown. Tapping any other row opens a dialog for that user. The open
 * dialog and the follow progress are kept on the shared AccountsScreen.
 */
package app.accounts;

import app.util.Toaster;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapters.ItemClickListener;
import app.dialogs.ProgressDialogHelper;
import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

public class ItemClickHandler implements ItemClickListener {

    public final NotFollowingLoadTask loadTask;

    public ItemClickHandler(NotFollowingLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onItemClick(int index) {
        // the first row is the "follow all" entry
        if (index == 0) {
            // A size of 1 means only the placeholder row is present, so there is nobody to follow.
            if (loadTask.tabListener.screen.users.size() == 1) {
                Toaster.show("\u0645\u0648\u0631\u062f\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.");
            } else {
                int userAppLevel = Preferences.getInstance().preferences.getInt("u_a_level", 0);
                // The limit applies only at level 0: with u_c_u_f_sum at 199 the follow goes
                // ahead, and at 200 the upgrade dialog appears instead.
                if (userAppLevel == 0 && Preferences.getInstance().preferences.getInt("u_c_u_f_sum", 0) > 199) {
                    // Returning while a dialog is up stops a second dialog from being stacked over
                    // it and from replacing screen.alertDialog.
                    if (loadTask.tabListener.screen.alertDialog != null && loadTask.tabListener.screen.alertDialog.isShowing()) {
                        return;
                    }
                    final AccountsScreen screen = loadTask.tabListener.screen;
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.currentActivity);
                    DialogInterface.OnClickListener upgradeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Upgrading works by simulating a click on the tab_upgrade view of the
                            // current activity.
                            MainActivity.currentActivity.findViewById(R.id.tab_upgrade).performClick();
                        }
                    };
                    // positive and negative buttons
                    alertBuilder.setPositiveButton("\u0627\u0631\u062a\u0642\u0627", upgradeListener);
                    alertBuilder.setNegativeButton("\u0628\u0633\u062a\u0646", null);
                    screen.alertDialog = alertBuilder.create();
                    TextView message = screen.alertDialog.findViewById(android.R.id.message);
                    String text = "\u064e\u0634\u0645\u0627 \u0627\u0632 \u062d\u062f\u0627\u06a9\u062b\u0631 \u0641\u0627\u0644\u0648\u06cc \u062e\u0648\u062f\u06a9\u0627\u0631 \u062e\u0648\u062f \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f\u060c \u0628\u0631\u0627\u06cc \u0627\u0641\u0632\u0627\u06cc\u0634 \u0633\u0631\u0639\u062a \u0648 \u0631\u0641\u0639 \u0645\u062d\u062f\u0648\u062f\u06cc\u062a \u0647\u0627 \u0627\u0631\u062a\u0642\u0627 \u062f\u0647\u06cc\u062f.";
                    screen.alertDialog.setMessage(text);
                    if (message != null) {
                        message.setText(text);
                    }
                    screen.alertDialog.show();
                    return;
                }

                loadTask.tabListener.screen.followingAll = true;
                loadTask.tabListener.screen.startFollowAll();
                loadTask.tabListener.screen.progressHelper = new ProgressDialogHelper(MainActivity.currentActivity);
                loadTask.tabListener.screen.progressHelper.messageView.setText("\u062f\u0631\u062d\u0627\u0644 \u0641\u0627\u0644\u0648 \u06a9\u0631\u062f\u0646 ...");
                loadTask.tabListener.screen.progressHelper.setStopListener(new StopClickListener(loadTask.tabListener.screen));
                // followTotal leaves out the placeholder row: with 5 rows, 4 users are to be
                // followed, starting at followIndex 1.
                loadTask.tabListener.screen.followTotal = loadTask.tabListener.screen.users.size() - 1;
                loadTask.tabListener.screen.progressHelper.setProgress(0);
                loadTask.tabListener.screen.progressHelper.show();
                loadTask.tabListener.screen.followIndex = 1;
                String pk = loadTask.tabListener.screen.users.get(1).getString("pk");
                // Only the first follow request is sent here, and the screen holding followIndex
                // and followTotal is handed to FollowCallback.
                InstagramApi.getInstance().follow(pk, new FollowCallback(loadTask.tabListener.screen));
            }
            return;
        }

        // This is the same guard as the follow-all path: a tap while a dialog is showing does
        // nothing.
        if (loadTask.tabListener.screen.alertDialog != null && loadTask.tabListener.screen.alertDialog.isShowing()) {
            return;
        }

        final AccountsScreen screen = loadTask.tabListener.screen;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.currentActivity);
        // The dialog has the user's full name as title. Its actions are OpenFanProfileClickListener
        // and FanFollowClickListener, both bound to this index.
        alertBuilder.setTitle(loadTask.tabListener.screen.users.get(index).getString("full_name"));
        alertBuilder.setPositiveButton("\u0628\u0627\u0632 \u06a9\u0631\u062f\u0646 \u062f\u0631 \u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645",
                new OpenFanProfileClickListener(this, index));
        alertBuilder.setNegativeButton("\u0641\u0627\u0644\u0648",
                new FanFollowClickListener(this, index));
        screen.alertDialog = alertBuilder.show();
        // The row is marked selected after the dialog is shown, using the same index the buttons
        // were bound to.
        loadTask.tabListener.screen.selectUser(index);
    }
}
