/*
 * Dialog button listener bound to one row of the white-list screen; it reads and writes that row's
 * bundle at click time through the handler's load task.
 */
package app.accounts;

import android.content.DialogInterface;

import app.database.AccountDatabase;

/**
 * Flips white_list on the bundle at position and mirrors the change in the database with
 * addToWhitelist or removeFromWhitelist.
 */
public class WhiteListToggleListener implements DialogInterface.OnClickListener {

    public final WhiteListItemClickHandler handler;
    public final int position;

    public WhiteListToggleListener(WhiteListItemClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing key reads as true, so a bundle without white_list ends up with false after one
        // press, and removeFromWhitelist is called with its pk.
        boolean whiteList = handler.loadTask.tabListener.screen.users.get(position).getBoolean("white_list",true);
        if (whiteList) {
            // The bundle is updated before the database, so the in-memory list already holds the
            // new value when the next dialog picks its label.
            handler.loadTask.tabListener.screen.users.get(position).putBoolean("white_list", false);
            AccountDatabase.getInstance().removeFromWhitelist(handler.loadTask.tabListener.screen.users.get(position).getString("pk"));
        } else {
            handler.loadTask.tabListener.screen.users.get(position).putBoolean("white_list", true);
            AccountDatabase.getInstance().addToWhitelist(handler.loadTask.tabListener.screen.users.get(position).getString("pk"));
        }
    }
}
