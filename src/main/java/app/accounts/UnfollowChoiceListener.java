/*
 * Handles clicks on the account list built by AccountLoader. Index 0, the placeholder row, starts
 * a bulk unfollow. Free-level users over the usage count get an upgrade prompt instead. Everyone
 * else gets a progress dialog, whitelisted rows are dropped, and the first remaining account is
 * unfollowed with a BulkUnfollowCallback. Any other index opens a per-account dialog with the
 * profile picture and whitelist, open-profile and unfollow buttons. Both dialogs are stored in the
 * screen's shared dialog field, and the early returns check it so a second one is not opened while
 * one is showing.
 */
package app.accounts;

import androidx.appcompat.app.AlertDialog;
import app.util.Toaster;

import android.content.DialogInterface;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.adapters.ItemClickListener;
import app.dialogs.ProgressDialogHelper;
import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import com.bumptech.glide.Glide;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

public class UnfollowChoiceListener implements ItemClickListener {

    public final AccountLoader accountLoader;
    // the same loader, as the dialog's listeners name it
    public final AccountLoader unfollowMenu;

    @Override
    public void onItemClick(int index) {
        if (index == 0) {

            // Only the placeholder remains, so there is nothing to unfollow.
            if (accountLoader.tabSelectListener.screen.accounts.size() == 1) {
                Toaster.show("موردی وجود ندارد.");
            } else {

                // Free level has a usage cap: offer the upgrade instead of unfollowing
                if (Preferences.getInstance().preferences.getInt("u_a_level", 0) == 0
                        && Preferences.getInstance().preferences.getInt("u_c_u_f_sum", 0) > 199) {
                    // Returns early while the shared dialog is still visible, so repeated taps do
                    // not stack upgrade prompts.
                    if (accountLoader.tabSelectListener.screen.dialog != null && accountLoader.tabSelectListener.screen.dialog.isShowing()) {
                        return;
                    }
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(MainActivity.currentActivity);
                    // The upgrade button forwards to the main activity's upgrade tab by simulating
                    // a click on it.
                    DialogInterface.OnClickListener upgrade = (dialogInterface, i) -> MainActivity.currentActivity.findViewById(R.id.tab_upgrade)
                                    .performClick();
                    builder.setPositiveButton("ارتقا", upgrade).setNegativeButton("بستن", null);
                    accountLoader.tabSelectListener.screen.dialog = builder.create();
                    AlertDialog alert = accountLoader.tabSelectListener.screen.dialog;
                    alert.setMessage("َشما از حداکثر فالوی خودکار خود استفاده کرده اید، برای افزایش سرعت و رفع محدودیت ها ارتقا دهید.");
                    // Guarded because the message view may not exist before the dialog is shown;
                    // setMessage above already carries the text.
                    TextView messageView = alert.findViewById(android.R.id.message);
                    if (messageView != null) {
                        messageView.setText("َشما از حداکثر فالوی خودکار خود استفاده کرده اید، برای افزایش سرعت و رفع محدودیت ها ارتقا دهید.");
                    }
                    accountLoader.tabSelectListener.screen.dialog.show();
                } else {

                    // Flags the screen as working before the bulk run begins; the empty case below
                    // calls finishUnfollow instead of unfollowing.
                    accountLoader.tabSelectListener.screen.working = true;

                    accountLoader.tabSelectListener.screen.beginUnfollow();

                    accountLoader.tabSelectListener.screen.progressDialog = new ProgressDialogHelper(MainActivity.currentActivity);
                    accountLoader.tabSelectListener.screen.progressDialog.messageView.setText("درحال آنفالو کردن ...");
                    // Cancelling the progress dialog goes to CancelClickListener, which is given
                    // the same screen.
                    accountLoader.tabSelectListener.screen.progressDialog.setCancelListener(new CancelClickListener(accountLoader.tabSelectListener.screen));
                    accountLoader.tabSelectListener.screen.progressDialog.setProgress(0);
                    accountLoader.tabSelectListener.screen.progressDialog.show();

                    //filter whitelist
                    for (int i = 1; i < accountLoader.tabSelectListener.screen.accounts.size(); i++) {
                        // The loop starts at 1 to keep the placeholder, and removes every row
                        // whose no_white_list flag is false.
                        if (!accountLoader.tabSelectListener.screen.accounts.get(i).getBoolean("no_white_list")) {
                            accountLoader.tabSelectListener.screen.accounts.remove(i);
                            // Steps back after a removal so the element that shifted into slot i
                            // is tested too; removing index 2 from [p,a,b,c] moves c into 2, and
                            // i-- makes the next pass check it.
                            i--;
                        }
                    }

                    // Rows may have been removed, and the adapter holds this same list, so it must
                    // be refreshed.
                    accountLoader.tabSelectListener.screen.adapter.notifyDataSetChanged();
                    // The count excludes the placeholder: 5 entries left after filtering give
                    // remaining = 4.
                    accountLoader.tabSelectListener.screen.remaining = accountLoader.tabSelectListener.screen.accounts.size() - 1;

                    // The bulk run starts at index 1, the first real account.
                    accountLoader.tabSelectListener.screen.currentIndex = 1;
                    // Every row was whitelisted, so the run ends at once and the progress dialog
                    // is closed.
                    if (accountLoader.tabSelectListener.screen.accounts.size() == 1) {
                        Toaster.show("موردی وجود ندارد.");
                        accountLoader.tabSelectListener.screen.finishUnfollow();
                        accountLoader.tabSelectListener.screen.progressDialog.dismiss();
                    } else {
                        String pk = accountLoader.tabSelectListener.screen.accounts.get(accountLoader.tabSelectListener.screen.currentIndex).getString("pk");
                        // Only the first account is sent here; BulkUnfollowCallback receives the
                        // screen, which holds currentIndex and remaining.
                        InstagramApi.getInstance().unfollow(pk, new BulkUnfollowCallback(accountLoader.tabSelectListener.screen));
                    }
                }
            }
        } else {
            // Same guard as the upgrade prompt: the tap is ignored while a dialog is showing.
            if (accountLoader.tabSelectListener.screen.dialog != null
                    && accountLoader.tabSelectListener.screen.dialog.isShowing()) {
                return;
            }

            LayoutInflater inflater = MainActivity.currentActivity.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.alert_layout, null);
            AppCompatImageView pic = dialogLayout.findViewById(R.id.pic);
            Glide.with(MainActivity.currentActivity).load(accountLoader.tabSelectListener.screen.accounts.get(index).getString("profile_pic_url")).into(pic);
            TextView whiteList = dialogLayout.findViewById(R.id.white_list);
            // Whitelisted rows get the remove-from-whitelist label and a disabled unfollow button.
            if (!accountLoader.tabSelectListener.screen.accounts.get(index).getBoolean("no_white_list")) {
                whiteList.setText("حذف از لیست سفید");
                dialogLayout.findViewById(R.id.unfollow).setEnabled(false);
            }
            // Each button's listener gets this listener and the row index, so it can reach the
            // same screen and row.
            whiteList.setOnClickListener(new ToggleWhitelistClickListener(this,index));
            dialogLayout.findViewById(R.id.open).setOnClickListener(new OpenProfileMenuListener(this,index));
            dialogLayout.findViewById(R.id.unfollow).setOnClickListener(new ForgetAccountClickListener(this,index));
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.currentActivity);
            builder.setView(dialogLayout);
            // The dialog is kept both as the shared dialog, which the guards above check, and as
            // actionDialog.
            accountLoader.tabSelectListener.screen.dialog = accountLoader.tabSelectListener.screen.actionDialog = builder.show();

        }
    }

    public UnfollowChoiceListener(AccountLoader accountLoader) {
        this.accountLoader = accountLoader;
        this.unfollowMenu = accountLoader;
    }

}
