/*
 * Posted by RemoveAccountCallback.onConnectionError. It dismisses the progress dialog and shows a
 * fixed toast, and leaves the accounts list and database unchanged.
 */
package app.accounts;

import app.util.Toaster;

public class ShowRequestErrorTask implements Runnable {
    public final RemoveAccountCallback callback;

    public ShowRequestErrorTask(RemoveAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.clickListener.itemListener.loadTask.tabListener.screen.progressDialog.dismiss();
        Toaster.show("\u062e\u0637\u0627\u0626\u06cc \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0639\u0645\u0644\u06cc\u0627\u062a \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a.");
    }
}
