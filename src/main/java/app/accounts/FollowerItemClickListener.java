package app.accounts;

import androidx.appcompat.app.AlertController;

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
        // Ignores taps while a dialog is already showing, so only one dialog is open at a time.
        if (loader.tabListener.screen.dialog != null && loader.tabListener.screen.dialog.isShowing())
            return;
        AccountsScreen screen = loader.tabListener.screen;
        a.b.a.g.a_2 builder = new a.b.a.g.a_2(MainActivity.currentActivity);
        // Title and the two dialog buttons are written straight into the builder's params
        builder.a_5.f = loader.tabListener.screen.users.get(position).getString("full_name");
        AlertController.b_2 params = builder.a_5;
        params.i = "باز کردن در اینستاگرام";
        params.j = new OpenFollowerProfileClickListener(this, position);
        // The label comes from isFollower, the same key FollowToggleClickListener reads on tap to
        // choose follow or unfollow.
        params.k = loader.tabListener.screen.users.get(position).getBoolean("isFollower") ? "فالو" : "آنفالو";
        params.l = new FollowToggleClickListener(this, position);
        // Stored on the screen first, because the following lines reach the dialog through
        // screen.dialog.
        screen.dialog = builder.b();
        Toaster.show(loader.tabListener.screen.dialog);
        loader.tabListener.screen.bindDialog(position);
    }
}
