/*
 * Background job that loads a tab's rows from the local users table and installs them on the
 * accounts screen. run() queries the rows with follow = 0 for the current user id and packs each
 * one into a Bundle. onResult() stores that list as screen.users and, when it is non-empty, builds
 * the adapter, wires UserItemClickListener, and marks the tab as selected and loaded.
 */
package app.accounts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.adapters.UserListAdapter;
import app.util.CursorHelper;
import app.database.AccountDatabase;
import app.follow.fetch.BackgroundWorker;
import app.util.Toaster;

import selvonex.abbas.app.MainActivity;

public class UserListLoader implements BackgroundWorker.Job {
    public final TabSelectListener tabListener;
    // the same listener, as the flow's runnables name it
    public final TabSelectListener tabSelectListener;
    /**
     * Index into screen.tabTitles; it is also recorded as screen.selectedTab once a non-empty
     * result arrives.
     */
    public final int tabIndex;

    public UserListLoader(TabSelectListener tabListener, int tabIndex) {
        this.tabListener = tabListener;
        this.tabSelectListener = tabListener;
        this.tabIndex = tabIndex;
    }

    @Override
    public ArrayList<Bundle> run() {
        SQLiteOpenHelper helper = AccountDatabase.getInstance();
        ArrayList<Bundle> list = new ArrayList<>();
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        Cursor cursor = CursorHelper.rawQuery(CursorHelper.builder("select pk,profile_pic_url,full_name,username,type from users where follow = 0 and ui = "),
                Toaster.getUserId(), writableDatabase, null);
        // moveToFirst returns false on an empty result, so an empty list is returned without
        // reading any row.
        if (cursor.moveToFirst()) {
            do {
                Bundle bundle = new Bundle();
                bundle.putString("profile_pic_url", CursorHelper.putAndGetString(cursor, 0, bundle, "pk", 1));
                bundle.putString("username", CursorHelper.putAndGetString(cursor, 2, bundle, "full_name", 3));
                // The type column is compared as text: only the exact string "2" sets isFollowing,
                // and any other value leaves it false.
                bundle.putBoolean("isFollowing", cursor.getString(4).equals("2"));
                list.add(bundle);
            } while (cursor.moveToNext());
        }
        // The cursor is closed on the normal path only after every row has been copied into its
        // Bundle.
        cursor.close();
        return list;
    }

    @Override
    public void onResult(ArrayList<Bundle> bundles) {
        // The spinner is dismissed for both empty and non-empty results.
        tabListener.screen.progressDialog.dismiss();
        tabListener.screen.users = bundles;
        // screen.users is replaced even when empty, but the adapter, the title and the loaded
        // flags change only when rows exist.
        if (bundles.isEmpty())
            Toaster.show("موردی وجود ندارد.");
        else {
            tabListener.screen.adapter = new UserListAdapter();
            tabListener.screen.adapter.users = tabListener.screen.users;
            tabListener.screen.adapter.itemClickListener = new UserItemClickListener(this);
            tabListener.screen.userList.setAdapter(tabListener.screen.adapter);
            tabListener.screen.userList.setVisibility(View.VISIBLE);
            MainActivity.titleView.setText(tabListener.screen.tabTitles[tabIndex]);
            tabListener.screen.selectedTab = tabIndex;
            tabListener.screen.hasLoaded = true;
        }
    }
}
