/*
 * Positive-button handler of the item dialog that opens the account's profile with an ACTION_VIEW
 * intent started from the current activity. The URI is the fixed prefix in the code followed by
 * the username at the stored position. AlertDialog buttons close their dialog themselves, so no
 * dismiss is needed here.
 */
package app.accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.CursorHelper;

import selvonex.abbas.app.MainActivity;

public class OpenProfileClickListener implements DialogInterface.OnClickListener {
    public final AccountItemClickListener itemListener;

    public final int position;

    public OpenProfileClickListener(AccountItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(CursorHelper.newBuilder("https://instagram.com/")
                .append(itemListener.loadTask.tabListener.screen.accounts.get(position).getString("username"))
                .toString()));
        MainActivity.currentActivity.startActivity(intent);
    }
}
