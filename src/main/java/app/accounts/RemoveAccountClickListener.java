/*
 * Negative-button handler of the item dialog. It shows the progress dialog and sends an unfollow
 * request for the pk at the stored position, and RemoveAccountCallback reports back.
 */
package app.accounts;

import android.content.DialogInterface;

import app.network.InstagramApi;

public class RemoveAccountClickListener implements DialogInterface.OnClickListener {
    public final AccountItemClickListener itemListener;

    public final int position;

    public RemoveAccountClickListener(AccountItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog is shown before the request starts. Each RemoveAccountCallback
        // outcome task dismisses it again.
        itemListener.loadTask.tabListener.screen.progressDialog.show();
        InstagramApi.getInstance().unfollow(itemListener.loadTask.tabListener.screen.accounts.get(position).getString("pk"), new RemoveAccountCallback(this));
    }
}
