/*
 * Dialog button listener that opens a white-listed user's profile page, through whatever app
 * handles the https URL, built from the username at position.
 */
package app.accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import selvonex.abbas.app.MainActivity;

public class OpenWhiteListProfileListener implements DialogInterface.OnClickListener {

    public final WhiteListItemClickHandler handler;
    public final int position;

    public OpenWhiteListProfileListener(WhiteListItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The user is looked up at click time, so the URL follows screen.users as it stands when
        // the button is pressed.
        intent.setData(Uri.parse("https://instagram.com/" + handler.loadTask.tabListener.screen.users.get(position).getString("username")));
        MainActivity.currentActivity.startActivity(intent);
    }
}
