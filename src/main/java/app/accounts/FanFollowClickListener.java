/*
 * Acts as the positive button of a user's dialog. It shows the screen's progress dialog and sends
 * one follow request for the user at the recorded position, and FanFollowCallback handles the
 * answer.
 */
package app.accounts;

import android.content.DialogInterface;

import app.network.InstagramApi;

public class FanFollowClickListener implements DialogInterface.OnClickListener {

    public final ItemClickHandler handler;
    /**
     * Index into the screen's users list as it stood when the dialog was built.
     */
    public final int position;

    public FanFollowClickListener(ItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    /**
     * The progress dialog shown here is dismissed by every callback path. The user is looked up by
     * position at click time, so the list must not shift while the dialog is open.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.loadTask.tabListener.screen.progressDialog.show();
        InstagramApi.getInstance().follow(
                handler.loadTask.tabListener.screen.users.get(position).getString("pk"),
                new FanFollowCallback(this));
    }
}
