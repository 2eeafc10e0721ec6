package app.accounts;

import androidx.appcompat.app.AlertController;

import app.adapters.ItemClickListener;
import app.util.Toaster;

import selvonex.abbas.app.MainActivity;

public class UserItemClickListener implements ItemClickListener {
    public final UserListLoader loader;

    public UserItemClickListener(UserListLoader loader) {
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
        params.j = new OpenProfileClickListener(this, position);
        // The label comes from the isFollowing flag set by UserListLoader, while the tap goes to
        // ToggleFollowListener.
        params.k = loader.tabListener.screen.users.get(position).getBoolean("isFollowing") ? "آنفالو" : "فالو";
        params.l = new ToggleFollowListener(this, position);
        // Stored on the screen first, because the following lines reach the dialog through
        // screen.dialog.
        screen.dialog = builder.a();
        loader.tabListener.screen.bindDialog(position);
        loader.tabListener.screen.dialog.show();
        Toaster.show(loader.tabListener.screen.dialog);

    }
}
