/*
 * Loads, on a background worker, the users stored for the current account with type 0 or 1 and a
 * time within the last day, and then shows them on the accounts screen. run builds one Bundle per
 * row away from the UI. onResult takes that list, dismisses the screen's progress dialog, and then
 * either toasts for an empty result or installs a UserListAdapter, a FollowerItemClickListener and
 * the tab title at index.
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

public class FollowerLoadTask implements BackgroundWorker.Job {

    public final TabSelectListener tabListener;
    /**
     * Position of this tab in screen.tabTitles; it is also written to screen.currentTab once data
     * arrives.
     */
    public final int index;

    public FollowerLoadTask(TabSelectListener tabListener,int index) {
        this.tabListener = tabListener;
        this.index = index;
    }

    @Override
    public ArrayList<Bundle> run() {
        ArrayList<Bundle> users = new ArrayList<>();
        SQLiteDatabase writableDatabase = AccountDatabase.getInstance().getWritableDatabase();
        // only rows recorded within the last day
        String since = String.valueOf(System.currentTimeMillis() / 1000L - 86400L);
        Cursor cursor = writableDatabase.rawQuery(new StringBuilder()
                .append("select pk,profile_pic_url,full_name,username,type from users where (type = 0 or type = 1) and time >= ")
                .append(since).append(" and ui = ").append(Toaster.getUserId()).toString(), null);
        if (cursor.moveToFirst()) {
            do {
                Bundle bundle = new Bundle();
                bundle.putString("pk", cursor.getString(0));
                bundle.putString("profile_pic_url", cursor.getString(1));
                bundle.putString("full_name", cursor.getString(2));
                bundle.putString("username", cursor.getString(3));
                // Type 0 maps to isFollower true, and type 1, the only other type the query
                // admits, maps to false.
                bundle.putBoolean("isFollower", cursor.getString(4).equals("0"));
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
        // An empty result leaves the previous adapter, title, currentTab and dataLoaded unchanged.
        if(screen.users.isEmpty()){
            Toaster.show("\u0645\u0648\u0631\u062f\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.");
            return;
        }
        screen.adapter = new UserListAdapter();
        screen.adapter.users = screen.users;
        screen.adapter.itemClickListener = new FollowerItemClickListener(this);
        screen.listView.setAdapter(screen.adapter);
        screen.listView.setVisibility(View.VISIBLE);
        MainActivity.titleView.setText(screen.tabTitles[index]);
        screen.currentTab = index;
        screen.dataLoaded = true;
    }

}
