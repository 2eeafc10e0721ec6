/*
 * When a dialog button is clicked, opens the tapped row's profile web page. The username is read
 * from the screen's users list through handler.loadTask at click time, and an ACTION_VIEW intent
 * is started from the current activity.
 */
package app.accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import selvonex.abbas.app.MainActivity;

public class OpenFanProfileClickListener implements DialogInterface.OnClickListener {

    public final ItemClickHandler handler;
    public final int position;

    public OpenFanProfileClickListener(ItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://instagram.com/"
                + handler.loadTask.tabListener.screen.users.get(position).getString("username")));
        MainActivity.currentActivity.startActivity(intent);
    }
}
