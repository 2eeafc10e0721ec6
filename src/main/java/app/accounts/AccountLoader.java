/*
 * Loads the current user's stored accounts of type 2 that are not whitelisted as a
 * BackgroundWorker job, then shows them in the screen's list. run queries the database and builds
 * one Bundle per row after a placeholder at index 0. onResult stores that list on the shared
 * screen and builds a clickable adapter wired to UnfollowChoiceListener. It also sets the title,
 * records the selected tab and marks the screen loaded. A result of size 1 holds only the
 * placeholder, so nothing is shown.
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
import app.util.CursorHelper;
import selvonex.abbas.app.MainActivity;

public class AccountLoader implements BackgroundWorker.Job {

    public final TabSelectListener tabSelectListener;
    // the same listener, as the dialog's listeners name it
    public final TabSelectListener tabListener;
    /**
     * Index into the screen's tabTitles, used for the title and stored as selectedTab only when
     * loading finds rows.
     */
    public final int tabIndex;

    @Override
    public void onResult(ArrayList<Bundle> result) {
        tabSelectListener.screen.waitDialog.dismiss();
        tabSelectListener.screen.accounts = result;
        // Size 1 means the query matched no rows and only the placeholder at index 0 is present.
        if (result.size() == 1) {
            Toaster.show("موردی وجود ندارد.");
        } else {

            tabSelectListener.screen.adapter = new UserListAdapter();
            // The adapter shares the same list object as screen.accounts, so later removals from
            // accounts show after notifyDataSetChanged.
            tabSelectListener.screen.adapter.items = tabSelectListener.screen.accounts;
            tabSelectListener.screen.adapter.clickable = true;
            // Row clicks go to UnfollowChoiceListener, which treats index 0 as the bulk-unfollow
            // entry and any other index as a single account.
            tabSelectListener.screen.adapter.itemClickListener = new UnfollowChoiceListener(this);

            tabSelectListener.screen.accountsList.setAdapter(tabSelectListener.screen.adapter);

            tabSelectListener.screen.accountsList.setVisibility(View.VISIBLE);
            MainActivity.titleView.setText(tabSelectListener.screen.tabTitles[tabIndex]);
            tabSelectListener.screen.selectedTab = tabIndex;
            tabSelectListener.screen.loaded = true;

        }
    }

    @Override
    public ArrayList<Bundle> run() {
        AccountDatabase database = AccountDatabase.getInstance();
        // index 0 holds an empty placeholder bundle
        ArrayList<Bundle> list = new ArrayList<>();
        list.add(new Bundle());
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        Cursor cursor = CursorHelper.rawQuery(CursorHelper.newBuilder("select pk,profile_pic_url,full_name,username from users where type = 2 and white_list = 0 and ui = "),
                Toaster.getUserId(), writableDatabase, null);
        if (cursor.moveToFirst()) {
            do {
                Bundle bundle = new Bundle();
                // The helper is handed the bundle, the "pk" key and column indices 0 and 1; its
                // return value is stored as "profile_pic_url", following the select order pk,
                // profile_pic_url, full_name, username.
                bundle.putString("profile_pic_url", CursorHelper.putStringAndGet(cursor, 0, bundle, "pk", 1));
                bundle.putString("username", CursorHelper.putStringAndGet(cursor, 2, bundle, "full_name", 3));
                // Every loaded row is flagged as not whitelisted, since the query already requires
                // white_list = 0; UnfollowChoiceListener filters on this flag.
                bundle.putBoolean("no_white_list", true);
                list.add(bundle);
            } while (cursor.moveToNext());
        }
        // Closed after the loop, so the cursor is released whether or not any row matched.
        cursor.close();
        return list;
    }

    public AccountLoader(TabSelectListener tabSelectListener, int index) {
        this.tabSelectListener = tabSelectListener;
        this.tabListener = tabSelectListener;
        this.tabIndex = index;
    }

}
