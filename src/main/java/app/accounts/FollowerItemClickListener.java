/*
 * Opens the action dialog for a tapped follower row, titled with the row's full name. It has one
 * button that opens the profile and one that toggles following, and both button listeners keep the
 * same position.
 */
package app.accounts;

import androidx.appcompat.app.AlertDialog;

import app.adapters.ItemClickListener;
import app.util.Toaster;

import selvonex.abbas.app.MainActivity;

public class FollowerItemClickListener implements ItemClickListener {
    public final FollowerLoadTask loader;

    public FollowerItemClickListener(FollowerLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(int position) {
        // Taps are ignored while a dialog from an earlier tap is still showing, so only one dialog
        // exists at a time.
        if (loader.tabListener.screen.dialog != null && loader.tabListener.screen.dialog.isShowing())
            return;
        AccountsScreen screen = loader.tabListener.screen;
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.currentActivity);
        // Title and the two dialog buttons are written straight into the builder's params
        builder.setTitle(loader.tabListener.screen.users.get(position).getString("full_name"));
        builder.setPositiveButton("باز کردن در اینستاگرام",
                new OpenFollowerProfileClickListener(this, position));
        // The toggle reads as follow when isFollower is true, matching FollowToggleClickListener,
        // which sends follow in that same case.
        builder.setNegativeButton(loader.tabListener.screen.users.get(position).getBoolean("isFollower") ? "فالو" : "آنفالو",
                new FollowToggleClickListener(this, position));
        screen.dialog = builder.create();
        Toaster.show(loader.tabListener.screen.dialog);
        loader.tabListener.screen.bindDialog(position);
    }
}
