/*
 * Reacts to an unfollow request rejected with a server message. The progress dialog is closed
 * first, then the message is matched against known substrings to choose a toast, a screen message
 * or a forced logout.
 */
package app.accounts;

import app.database.AccountDatabase;
import app.util.Toaster;

import selvonex.abbas.app.MainActivity;

public class UnfollowRejectedRunnable implements Runnable {
    private final NewFollowerUnfollowCallback callback;
    private final String message;

    public UnfollowRejectedRunnable(NewFollowerUnfollowCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.toggleListener.itemListener.loader.tabListener.screen.progressDialog.dismiss();
        // Session markers win over the case-insensitive blocked check. Unlike the follow path
        // there is no following-limit case, so any other text falls through to the retry-later
        // toast.
        if (message.contains("checkpoint_required") || message.contains("login_required") || message.contains("challenge_required")) {
            Toaster.show("نیاز به لاگین مجدد");
            AccountDatabase.getInstance().setLoggedIn(false);
            MainActivity.currentActivity.finish();
        } else if (message.toLowerCase().contains("blocked"))
            AccountsScreen.showMessage(callback.toggleListener.itemListener.loader.tabListener.screen, "اینستاگرام حساب شما را برای یک بازه زمانی مسدود کرده است،لطفا برای این اکانت بعدا تلاش نمائید. \n\n" +
                    " " +
                    "لطفا درصورتی که صبر کردن بی فایده بود حتما مجددا لاگین نمایید.");
        else
            Toaster.show("در حال حاضر امکان آنفالو کردن این شخص وجود ندارد،لطفا دقایقی بعد تلاش کنید.");
    }
}
