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
        // The progress dialog shown here is dismissed by whichever callback runnable handles the
        // result.
        itemListener.loader.tabListener.screen.progressDialog.show();
        // isFollower picks unfollow over follow. A missing key reads as false, so follow is sent.
        // position indexes whatever screen.users holds at tap time.
        if (itemListener.loader.tabListener.screen.users.get(position).getBoolean("isFollower"))
            InstagramApi.getInstance().unfollow(
                    itemListener.loader.tabListener.screen.users.get(position).getString("pk"),
                    new UnfollowCallback(this));
        else
            InstagramApi.getInstance().follow(
                    itemListener.loader.tabListener.screen.users.get(position).getString("pk"),
                    new FollowCallback(this));
    }
}
