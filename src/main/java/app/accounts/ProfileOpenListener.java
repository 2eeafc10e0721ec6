/*
 * Dialog button listener that opens the web profile of the user at a fixed position in the
 * fragment's full user list. It uses an ACTION_VIEW intent started from the current activity and
 * ignores the button index.
 */
package app.accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import selvonex.abbas.app.MainActivity;

public class ProfileOpenListener implements DialogInterface.OnClickListener {
    public final AccountsScreen fragment;
    public final int position;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://instagram.com/" + fragment.users.get(position).getString("username")));
        MainActivity.currentActivity.startActivity(intent);
    }

    public ProfileOpenListener(AccountsScreen fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}
