/*
 * Menu-button version of OpenProfileClickListener for the UnfollowChoiceListener menu. Because it
 * is a View click listener and not a dialog button, it dismisses the action dialog itself. It then
 * starts an ACTION_VIEW intent built from the fixed prefix and the username at the stored
 * position.
 */
package app.accounts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.CursorHelper;

import selvonex.abbas.app.MainActivity;

public class OpenProfileMenuListener implements View.OnClickListener {
    public final UnfollowChoiceListener choice;
    public final int position;

    public OpenProfileMenuListener(UnfollowChoiceListener choice, int position) {
        this.choice = choice;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.choice.unfollowMenu.tabListener.screen.actionDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(CursorHelper.newBuilder("https://instagram.com/")
                .append(this.choice.unfollowMenu.tabListener.screen.accounts.get(this.position).getString("username"))
                .toString()));
        MainActivity.currentActivity.startActivity(intent);
    }
}
