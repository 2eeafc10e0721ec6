/*
 * Opens the action dialog for a tapped row in the list that UserListLoader fills. It has a profile
 * button and a follow toggle whose label depends on the row's isFollowing flag, and both listeners
 * share this listener and the position.
 */
package app.accounts;

import androidx.appcompat.app.AlertDialog;

import app.adapters.ItemClickListener;
import app.util.Toaster;

import selvonex.abbas.app.MainActivity;

public class UserItemClickListener implements ItemClickListener {
    public final UserListLoader loader;
    // the same loader, as the flow's runnables name it
    public final UserListLoader userTabListener;

    public UserItemClickListener(UserListLoader loader) {
        this.loader = loader;
        this.userTabListener = loader;
    }

    @Override
    public void onItemClick(int position) {
        // A tap while an earlier dialog is still showing does nothing, which keeps one dialog per
        // screen.
        if (loader.tabListener.screen.dialog != null && loader.tabListener.screen.dialog.isShowing())
            return;
        AccountsScreen screen = loader.tabListener.screen;
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.currentActivity);
        // Title and the two dialog buttons are written straight into the builder's params
        builder.setTitle(loader.tabListener.screen.users.get(position).getString("full_name"));
        builder.setPositiveButton("باز کردن در اینستاگرام",
                new OpenLostFollowerProfileListener(this, position));
        // Here a true isFollowing labels the button unfollow, the opposite sense to the follower
        // list's isFollower flag.
        builder.setNegativeButton(loader.tabListener.screen.users.get(position).getBoolean("isFollowing") ? "آنفالو" : "فالو",
                new ToggleFollowListener(this, position));
        screen.dialog = builder.create();
        loader.tabListener.screen.bindDialog(position);
        // Unlike the follower list, this listener shows the dialog itself, after bindDialog has
        // run for the position.
        loader.tabListener.screen.dialog.show();
        Toaster.show(loader.tabListener.screen.dialog);

    }
}
