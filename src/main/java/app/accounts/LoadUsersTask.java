/*
 * Job for the accounts screen tab at any position other than 0 to 4. run() reads the current
 * user's white-listed accounts from the local database into bundles, and onResult() puts such a
 * list into the screen's RecyclerView. TabSelectListener shows the progress dialog before starting
 * this job, and onResult() dismisses it.
 */
package app.accounts;

import app.util.Toaster;
import app.adapters.UserListAdapter;
import app.database.AccountDatabase;
import app.follow.fetch.BackgroundWorker;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import selvonex.abbas.app.MainActivity;

public class LoadUsersTask implements BackgroundWorker.Job {
    /**
     * Tab index, used to pick the toolbar title and recorded as the selected tab.
     */
    public final int position;
    public final TabSelectListener listener;
    // the same listener, as WhiteListItemClickHandler names it
    public final TabSelectListener tabListener;

    @Override
    public void onResult(ArrayList<Bundle> users) {
        listener.screen.progressDialog.dismiss();
        listener.screen.users = users;
        // An empty result only shows a toast, so the previous adapter, title, selectedTab and
        // tabLoaded stay as they were.
        if (listener.screen.users.isEmpty()) {
            Toaster.show("موردی وجود ندارد.");
        }else {
            // A fresh adapter is made for each load, and its itemClickListener is a
            // WhiteListItemClickHandler built with this task.
            listener.screen.userAdapter = new UserListAdapter();
            listener.screen.userAdapter.users=listener.screen.users;
            listener.screen.userAdapter.itemClickListener=new WhiteListItemClickHandler(this);
            listener.screen.recyclerView.setAdapter(listener.screen.userAdapter);

            listener.screen.recyclerView.setVisibility(View.VISIBLE);
            // position must be a valid index into the screen's titles array.
            MainActivity.titleView.setText(listener.screen.titles[position]);
            listener.screen.selectedTab = position;
            listener.screen.tabLoaded = true;
        }
    }

    // Loads the white-listed users from the local database
    @Override
    public ArrayList<Bundle> run() {
        SQLiteOpenHelper helper = AccountDatabase.getInstance();
        ArrayList<Bundle> users = new ArrayList<>();
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select pk,profile_pic_url,full_name,username from users where white_list = 1 and ui = " + Toaster.getUserId(), null);
        // Column indexes 0 to 3 follow the order of the select list, and each bundle key repeats
        // its column name. An empty result skips the loop and returns an empty list.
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

    public LoadUsersTask(TabSelectListener listener, int position) {
        this.listener = listener;
        this.tabListener = listener;
        this.position = position;
    }
}
