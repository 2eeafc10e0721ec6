/*
 * Click handler for the unfollow button in the per-account menu reached through
 * UnfollowChoiceListener. It closes the action dialog, shows the progress dialog, and sends an
 * unfollow request for the pk at the stored position. ForgetAccountCallback reports the result.
 */
package app.accounts;

import android.view.View;

import app.network.InstagramApi;

public class ForgetAccountClickListener implements View.OnClickListener {
    public final UnfollowChoiceListener choice;
    public final int position;

    public ForgetAccountClickListener(UnfollowChoiceListener choice, int position) {
        this.choice = choice;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.choice.unfollowMenu.tabListener.screen.actionDialog.dismiss();
        this.choice.unfollowMenu.tabListener.screen.progressDialog.show();
        InstagramApi.getInstance().unfollow(this.choice.unfollowMenu.tabListener.screen.accounts.get(this.position).getString("pk"), new ForgetAccountCallback(this));
    }
}
