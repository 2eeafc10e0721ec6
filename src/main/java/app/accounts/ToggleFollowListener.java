/*
 * Dialog button handler that follows or unfollows the account at a fixed position in the screen's
 * list, based on its "isFollowing" flag. It shows the wait dialog first. The callback it passes
 * carries this listener, and the result runnables use its position to update the same row.
 */
package app.accounts;

import android.content.DialogInterface;

import app.network.InstagramApi;

public class ToggleFollowListener implements DialogInterface.OnClickListener {

    public final UserItemClickListener itemListener;
    public final int position;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        itemListener.userTabListener.tabSelectListener.screen.waitDialog.show();
        if (itemListener.userTabListener.tabSelectListener.screen.accounts.get(position).getBoolean("isFollowing")) {
            InstagramApi.getInstance().unfollow(itemListener.userTabListener.tabSelectListener.screen.accounts.get(position).getString("pk"), new UnfollowCallback(this));
        } else {
            InstagramApi.getInstance().follow(itemListener.userTabListener.tabSelectListener.screen.accounts.get(position).getString("pk"), new LostFollowerFollowCallback(this));
        }
    }

    public ToggleFollowListener(UserItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

}
