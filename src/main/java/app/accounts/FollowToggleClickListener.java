/*
 * Handles the dialog's toggle button for one row. It shows the screen's progress dialog, then
 * sends a follow or unfollow request for that row's pk. It passes itself into the callback, so
 * results can reach the screen back through itemListener.
 */
package app.accounts;

import android.content.DialogInterface;

import app.network.InstagramApi;

public class FollowToggleClickListener implements DialogInterface.OnClickListener {
    public final int position;
    public final FollowerItemClickListener itemListener;

    public FollowToggleClickListener(FollowerItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The spinner is shown before the request is sent; each failure and rejection runnable
        // dismisses it again.
        itemListener.loader.tabListener.screen.progressDialog.show();
        // isFollower (follows you, not followed back) picks follow; without it unfollow is sent.
        // position indexes whatever screen.users holds at tap time.
        if (!itemListener.loader.tabListener.screen.users.get(position).getBoolean("isFollower"))
            InstagramApi.getInstance().unfollow(
                    itemListener.loader.tabListener.screen.users.get(position).getString("pk"),
                    new NewFollowerUnfollowCallback(this));
        else
            InstagramApi.getInstance().follow(
                    itemListener.loader.tabListener.screen.users.get(position).getString("pk"),
                    new NewFollowerFollowCallback(this));
    }
}
