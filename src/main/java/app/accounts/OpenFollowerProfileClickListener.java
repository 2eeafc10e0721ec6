/*
 * Opens the tapped follower's Instagram profile by building an ACTION_VIEW intent for the profile
 * address and starting it from the current activity.
 */
package app.accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.CursorHelper;

import selvonex.abbas.app.MainActivity;

public class OpenFollowerProfileClickListener implements DialogInterface.OnClickListener {
    private final int position;
    private final FollowerItemClickListener itemListener;

    public OpenFollowerProfileClickListener(FollowerItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // The address is the fixed site root with the row's username appended. The username is
        // read from screen.users when the button is pressed, not when the dialog was built.
        browserIntent.setData(Uri.parse(CursorHelper.builder("https://instagram.com/")
                .append(itemListener.loader.tabListener.screen.users.get(position).getString("username"))
                .toString()));
        MainActivity.currentActivity.startActivity(browserIntent);
    }
}
