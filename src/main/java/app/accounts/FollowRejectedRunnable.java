/*
 * Handles a follow request that the server answered with an error message. It closes the progress
 * dialog first, then picks one reaction by matching substrings of that message in a fixed order.
 */
package app.accounts;

import app.database.AccountDatabase;
import app.util.Toaster;

import selvonex.abbas.app.MainActivity;

public class FollowRejectedRunnable implements Runnable {
    private final NewFollowerFollowCallback callback;
    private final String message;

    public FollowRejectedRunnable(NewFollowerFollowCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // The dialog is dismissed before any branch, so every outcome, the fallback toast
        // included, leaves no spinner on screen.
        callback.toggleListener.itemListener.loader.tabListener.screen.progressDialog.dismiss();
        // The checks stop at the first match. These three session markers are matched
        // case-sensitively, unlike the later blocked test. Any of them clears the logged-in flag
        // and then closes the current activity.
        if (message.contains("checkpoint_required") || message.contains("login_required") || message.contains("challenge_required")) {
            Toaster.show("نیاز به لاگین مجدد");
            AccountDatabase.getInstance().setLoggedIn(false);
            MainActivity.currentActivity.finish();
        } else if (message.contains("Sorry, you're following the max limit of accounts"))
            AccountsScreen.showMessage(callback.toggleListener.itemListener.loader.tabListener.screen, "ظرفیت فالوئینگ های شما پر شده است و دیگر امکان دنبال کردن دیگران را ندارید،لطفا از حساب دیگری اقدام کنید.");
        else if (message.toLowerCase().contains("blocked"))
            AccountsScreen.showMessage(callback.toggleListener.itemListener.loader.tabListener.screen, "اینستاگرام حساب شما را برای یک بازه زمانی مسدود کرده است،لطفا برای این اکانت بعدا تلاش نمائید. \n\n " +
                    "لطفا درصورتی که صبر کردن بی فایده بود حتما مجددا لاگین نمایید.");
        else
            Toaster.show("در حال حاضر امکان فالو کردن این شخص وجود ندارد،لطفا دقایقی بعد تلاش کنید.");
    }
}
