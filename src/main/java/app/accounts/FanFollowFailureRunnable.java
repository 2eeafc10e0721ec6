/*
 * After an unreadable answer to the single follow, closes the progress dialog and shows a notice.
 * The row stays in the list, so the follow can be tried again.
 */
package app.accounts;

import app.util.Toaster;

/**
 * Runs after an unreadable answer. It only closes the progress dialog and shows a notice, with no
 * database or list change.
 */
public class FanFollowFailureRunnable implements Runnable {
    public final FanFollowCallback callback;

    public FanFollowFailureRunnable(FanFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Dismissing here pairs with the show in FanFollowClickListener.onClick.
        callback.clickListener.handler.loadTask.tabListener.screen.progressDialog.dismiss();
        Toaster.show("\u062e\u0637\u0627\u0626\u06cc \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a.");
    }
}
