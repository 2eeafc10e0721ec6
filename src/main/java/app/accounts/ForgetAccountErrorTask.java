/*
 * Runs on the UI thread when the unfollow request sent from the menu returns a failure message,
 * and chooses a reaction by matching text in that message.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;

import selvonex.abbas.app.MainActivity;

public class ForgetAccountErrorTask implements Runnable {
    public final ForgetAccountCallback callback;

    public final String message;

    public ForgetAccountErrorTask(ForgetAccountCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // The progress dialog is dismissed first, so it comes down whichever branch follows.
        this.callback.clickListener.choice.unfollowMenu.tabListener.screen.progressDialog.dismiss();
        // These three markers are matched case-sensitively. Any of them clears the logged-in flag
        // in AccountDatabase and finishes the current activity. This test runs first, so a message
        // containing both login_required and blocked takes this branch.
        if (this.message.contains("checkpoint_required") || this.message.contains("login_required") || this.message.contains("challenge_required")) {
            Toaster.show("\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0644\u0627\u06af\u06cc\u0646 \u0645\u062c\u062f\u062f");
            AccountDatabase.getInstance().setLoggedIn(false);
            MainActivity.currentActivity.finish();
        } else if (this.message.toLowerCase().contains("blocked")) {
            AccountsScreen.showMessage(this.callback.clickListener.choice.unfollowMenu.tabListener.screen, "\u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0631\u0627 \u0628\u0631\u0627\u06cc \u06cc\u06a9 \u0628\u0627\u0632\u0647 \u0632\u0645\u0627\u0646\u06cc \u0645\u0633\u062f\u0648\u062f \u06a9\u0631\u062f\u0647 \u0627\u0633\u062a\u060c\u0644\u0637\u0641\u0627 \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0627\u06a9\u0627\u0646\u062a \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u0626\u06cc\u062f. \n\n \u0644\u0637\u0641\u0627 \u062f\u0631\u0635\u0648\u0631\u062a\u06cc \u06a9\u0647 \u0635\u0628\u0631 \u06a9\u0631\u062f\u0646 \u0628\u06cc \u0641\u0627\u06cc\u062f\u0647 \u0628\u0648\u062f \u062d\u062a\u0645\u0627 \u0645\u062c\u062f\u062f\u0627 \u0644\u0627\u06af\u06cc\u0646 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
        } else {
            // Any other message ends in a fixed toast, and the server's message text is not shown.
            Toaster.show("\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u0641\u0627\u0644\u0648 \u06a9\u0631\u062f\u0646 \u0627\u06cc\u0646 \u0634\u062e\u0635 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f\u060c\u0644\u0637\u0641\u0627 \u062f\u0642\u0627\u06cc\u0642\u06cc \u0628\u0639\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
        }
    }
}
