/*
 * Loads, on a background worker, every user of type 0 stored for the current account, with no time
 * limit, and shows them on the accounts screen with an ItemClickHandler. run returns a list whose
 * first element is an empty Bundle. This keeps list positions in line with ItemClickHandler, which
 * treats position 0 as the follow-all row and users as starting at 1. onResult dismisses the
 * progress dialog and then either toasts when only the placeholder is present or installs an
 * adapter with the unfollow and profile options turned on.
 */
package app.accounts;

import app.util.Toaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.adapters.UserListAdapter;
import app.database.AccountDatabase;
import app.follow.fetch.BackgroundWorker;
import selvonex.abbas.app.MainActivity;

public class NotFollowingLoadTask implements BackgroundWorker.Job {

    public final TabSelectListener tabListener;
    public final int index;

    public NotFollowingLoadTask(TabSelectListener tabListener,int index) {
        this.tabListener = tabListener;
        this.index = index;
    }

    @Override
    public ArrayList<Bundle> run() {
        ArrayList<Bundle> users = new ArrayList<>();
        // empty first row for the "follow all" entry
        users.add(new Bundle());
        SQLiteDatabase writableDatabase = AccountDatabase.getInstance().getWritableDatabase();
        Cursor cursor = writableDatabase.rawQuery(new StringBuilder()
                .append("select pk,profile_pic_url,full_name,username from users where type = 0 and ui = ")
                .append(Toaster.getUserId()).toString(), null);
        if (cursor.moveToFirst()) {
            do {
                Bundle bundle = new Bundle();
                bundle.putString("pk", cursor.getString(0));
                bundle.putString("profile_pic_url", cursor.getString(1));
                bundle.putString("full_name", cursor.getString(2));
                bundle.putString("username", cursor.getString(3));
                users.add(bundle);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return users;
    }

    @Override
    public void onResult(ArrayList<Bundle> users) {
        AccountsScreen screen = tabListener.screen;
        screen.progressDialog.dismiss();
        screen.users = users;
        // Because of the placeholder row, a size of 1 is the empty case here, not isEmpty.
        if(screen.users.size() == 1){
            Toaster.show("\u0645\u0648\u0631\u062f\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.");
            return;
        }
        screen.adapter = new UserListAdapter();
        screen.adapter.users = screen.users;
        // Both adapter flags are set for this list but not by FollowerLoadTask.
        screen.adapter.showUnfollow = true;
        screen.adapter.showProfile = true;
        screen.adapter.itemClickListener = new ItemClickHandler(this);
        screen.listView.setAdapter(screen.adapter);
        screen.listView.setVisibility(View.VISIBLE);
        MainActivity.titleView.setText(screen.tabTitles[index]);
        screen.currentTab = index;
        screen.dataLoaded = true;
    }

}
