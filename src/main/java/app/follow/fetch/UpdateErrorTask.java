/*
 * Receives the error response of a request, sorts the body by its text into a session problem or
 * any other error, tells the user with a toast and closes host's progress dialog. Only the session
 * case changes stored state and leaves the current screen.
 */
package app.follow.fetch;

import app.util.Toaster;

import app.database.AccountDatabase;
import selvonex.abbas.app.MainActivity;

/**
 * Handles a failed API response. The response must not be null, and the loading dialog is
 * dismissed on every path.
 */
public class UpdateErrorTask implements Runnable {
    public final CheckpointHandler host;
    /**
     * Only substring checks are run on it, so any body containing one of the three markers counts
     * as a session problem.
     */
    public final String response;

    public UpdateErrorTask(CheckpointHandler host, String response) {
        this.host = host;
        this.response = response;
    }

    @Override
    public void run() {
        // The session is no longer valid, so the user has to log in again
        if (response.contains("checkpoint_required") || response.contains("login_required") || response.contains("challenge_required")) {
            Toaster.show("نیاز به لاگین مجدد");
            // Sets logged_in to 0 for the saved user id. After that, queryAccounts(false) returns
            // false and storedAccounts leaves this account out.
            AccountDatabase.getInstance().setLoggedIn(false);
            // Dismissed before finish, so the dialog closes while its activity is still alive.
            host.progressHelper.dismiss();
            // Closes the current screen so the user can log in again.
            MainActivity.currentActivity.finish();
        } else {
            // Any body without the three markers lands here, and the login state is left as it
            // was.
            Toaster.show("خطای نامشخص");
            host.progressHelper.dismiss();
        }
    }
}
