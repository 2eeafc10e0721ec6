/*
 * Handles a follow error message from LostFollowerFollowCallback by closing the wait dialog and
 * choosing a reaction from the message text. Session errors clear the logged-in flag and finish
 * the current activity. The follow-limit and "blocked" cases show an alert on the screen, and any
 * other text shows a retry toast.
 */
package app.accounts;

import app.util.Toaster;

import app.database.AccountDatabase;
import selvonex.abbas.app.MainActivity;

public class FollowErrorRunnable implements Runnable {

    public final LostFollowerFollowCallback followCallback;
    public final String message;

    @Override
    public void run() {
        followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        // The checks run in order, so a message matching a session error never reaches the limit
        // or blocked branches.
        if (message.contains("checkpoint_required")
                || message.contains("login_required")
                || message.contains("challenge_required")) {
            Toaster.show("نیاز به لاگین مجدد");
            AccountDatabase.getInstance().setLoggedIn(false);
            MainActivity.currentActivity.finish();
        } else if (message.contains("Sorry, you're following the max limit of accounts")) {
            AccountsScreen.showAlert(followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen,"ظرفیت فالوئینگ های شما پر شده است و دیگر امکان دنبال کردن دیگران را ندارید،لطفا از حساب دیگری اقدام کنید.");
        } else if (message.toLowerCase().contains("blocked")) {
            AccountsScreen.showAlert(followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen, "اینستاگرام حساب شما را برای یک بازه زمانی مسدود کرده است،لطفا برای این اکانت بعدا تلاش نمائید. \n\n لطفا درصورتی که صبر کردن بی فایده بود حتما مجددا لاگین نمایید.");
        } else {
            Toaster.show("در حال حاضر امکان فالو کردن این شخص وجود ندارد،لطفا دقایقی بعد تلاش کنید.");
        }
    }

    public FollowErrorRunnable(LostFollowerFollowCallback followCallback, String message) {
        this.followCallback = followCallback;
        this.message = message;
    }

}
