/*
 * Handles a server rejection of the single follow. The progress dialog is closed first on every
 * path. Then one of four outcomes follows. A session error marks the account logged out and
 * finishes the current activity. The follow-limit text and a block each open a dialog on the
 * screen. Anything else shows a short toast. No branch removes the row or changes its stored
 * state, so the list is unchanged whatever the message said.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;

import selvonex.abbas.app.MainActivity;

/**
 * Maps a server message to a UI response. The checks run in order, the first match wins, and a
 * generic notice is the fallback.
 */
public class FanFollowRejectedRunnable implements Runnable {
    public final FanFollowCallback callback;
    public final String message;

    public FanFollowRejectedRunnable(FanFollowCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // Done before any branch, so no path leaves the dialog showing.
        callback.clickListener.handler.loadTask.tabListener.screen.progressDialog.dismiss();

        // Any of these session errors marks the account logged out and finishes the current
        // activity, so the user has to sign in again.
        if (message.contains("checkpoint_required")
                || message.contains("login_required")
                || message.contains("challenge_required")) {

            Toaster.show("\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0644\u0627\u06af\u06cc\u0646 \u0645\u062c\u062f\u062f");
            AccountDatabase.getInstance().setLoggedIn(false);
            MainActivity.currentActivity.finish();
            // The return keeps the later checks from also showing a dialog on an activity that is
            // closing.
            return;
        }

        // Exact, case-sensitive match on the server's English text; any change in wording falls
        // through to the generic notice.
        if (message.contains("Sorry, you're following the max limit of accounts")) {
            // showMessage opens an AlertDialog on MainActivity.currentActivity and stores it in
            // the screen's dialog field.
            AccountsScreen.showMessage(callback.clickListener.handler.loadTask.tabListener.screen,
                    "\u0638\u0631\u0641\u06cc\u062a \u0641\u0627\u0644\u0648\u0626\u06cc\u0646\u06af \u0647\u0627\u06cc \u0634\u0645\u0627 \u067e\u0631 \u0634\u062f\u0647 \u0627\u0633\u062a \u0648 \u062f\u06cc\u06af\u0631 \u0627\u0645\u06a9\u0627\u0646 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u062f\u06cc\u06af\u0631\u0627\u0646 \u0631\u0627 \u0646\u062f\u0627\u0631\u06cc\u062f\u060c\u0644\u0637\u0641\u0627 \u0627\u0632 \u062d\u0633\u0627\u0628 \u062f\u06cc\u06af\u0631\u06cc \u0627\u0642\u062f\u0627\u0645 \u06a9\u0646\u06cc\u062f.");
            return;
        }

        // Lowercased, so any casing of "blocked" matches. It is tested after the limit check, so a
        // message containing both texts takes the limit branch.
        if (message.toLowerCase().contains("blocked")) {
            AccountsScreen.showMessage(callback.clickListener.handler.loadTask.tabListener.screen,
                    "\u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0631\u0627 \u0628\u0631\u0627\u06cc \u06cc\u06a9 \u0628\u0627\u0632\u0647 \u0632\u0645\u0627\u0646\u06cc \u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0647 \u0627\u0633\u062a\u060c\u0644\u0637\u0641\u0627 \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0627\u06a9\u0627\u0646\u062a \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u0626\u06cc\u062f. \n\n \u0644\u0637\u0641\u0627 \u062f\u0631\u0635\u0648\u0631\u062a\u06cc \u06a9\u0647 \u0635\u0628\u0631 \u06a9\u0631\u062f\u0646 \u0628\u06cc \u0641\u0627\u06cc\u062f\u0647 \u0628\u0648\u062f \u062d\u062a\u0645\u0627 \u0645\u062c\u062f\u062f\u0627 \u0644\u0627\u06af\u06cc\u0646 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
            return;
        }

        // The fallback is a toast rather than a dialog, and the user stays on the list.
        Toaster.show("\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u0641\u0627\u0644\u0648 \u06a9\u0631\u062f\u0646 \u0627\u06cc\u0646 \u0634\u062e\u0635 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c\u0644\u0637\u0641\u0627 \u062f\u0642\u0627\u06cc\u0642\u06cc \u0628\u0639\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
    }
}
