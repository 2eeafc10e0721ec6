/*
 * Handles an unfollow error message from UnfollowCallback by first closing the wait dialog. A
 * session error clears the logged-in flag and finishes the current activity. A message containing
 * "blocked" in any case shows an alert, and anything else shows a retry toast. Unlike the follow
 * path, there is no follow-limit case.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;
import selvonex.abbas.app.MainActivity;

public class UnfollowErrorRunnable implements Runnable {

    public final UnfollowCallback unfollowCallback;
    public final String message;

    @Override
    public void run() {
        unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        // Session errors are tested first, so they take priority over the blocked text.
        if (message.contains("checkpoint_required")
                || message.contains("login_required")
                || message.contains("challenge_required")) {
            Toaster.show("نیاز به لاگین مجدد");
            AccountDatabase.getInstance().setLoggedIn(false);
            MainActivity.currentActivity.finish();
        } else if (message.toLowerCase().contains("blocked")) {
            AccountsScreen.showAlert(unfollowCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen, "اینستاگرام حساب شما را برای یک بازه زمانی مسدود کرده است،لطفا برای این اکانت بعدا تلاش نمائید. \n\n لطفا درصورتی که صبر کردن بی فایده بود حتما مجددا لاگین نمایید.");
        } else {
            Toaster.show("در حال حاضر امکان آنفالو کردن این شخص وجود ندارد،لطفا دقایقی بعد تلاش کنید.");
        }
    }

    public UnfollowErrorRunnable(UnfollowCallback unfollowCallback, String message) {
        this.unfollowCallback = unfollowCallback;
        this.message = message;
    }

}
