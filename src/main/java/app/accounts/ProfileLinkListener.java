/*
 * Dialog button listener that opens the web profile of the user at a fixed position in the host
 * screen's list. It does this with an ACTION_VIEW intent started from the current activity, and it
 * ignores the button index.
 */
package app.accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import selvonex.abbas.app.MainActivity;

public class ProfileLinkListener implements DialogInterface.OnClickListener {
    public final ListScreen host;
    public final int position;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        // Use the filtered list when a filter is active
        intent.setData(Uri.parse("https://instagram.com/" + (host.filteredUsers == null ? host.users.get(position) : host.filteredUsers.get(position)).getString("username")));
        MainActivity.currentActivity.startActivity(intent);
    }

    public ProfileLinkListener(ListScreen host, int position) {
        this.host = host;
        this.position = position;
    }
}
