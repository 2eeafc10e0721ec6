/*
 * Background job that loads the accounts shown on one tab of the accounts screen. run reads users
 * rows with type 1 whose ui matches Toaster.getUserId() and copies each row's columns into a
 * Bundle. onResult stores the list on the screen and, when it is not empty, builds a
 * UserListAdapter wired to AccountItemClickListener. Later click listeners reach this same screen
 * and list through tabListener.
 */
package app.accounts;

import app.util.Toaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;

import app.adapters.UserListAdapter;
import app.database.AccountDatabase;
import app.follow.fetch.BackgroundWorker;
import app.util.CursorHelper;

import java.util.ArrayList;

import selvonex.abbas.app.MainActivity;

public class UserLoadTask implements BackgroundWorker.Job {
     public final TabSelectListener tabListener;
     public final int tabIndex;

     public UserLoadTask(TabSelectListener tabListener, int tabIndex) {
          this.tabListener = tabListener;
          this.tabIndex = tabIndex;
     }

     @Override
     public ArrayList<Bundle> run() {
          SQLiteOpenHelper helper = AccountDatabase.getInstance();
          ArrayList<Bundle> accounts = new ArrayList<>();
          SQLiteDatabase writableDatabase = helper.getWritableDatabase();
          // The order of the select list fixes the column indexes used below: pk is 0,
          // profile_pic_url is 1, full_name is 2 and username is 3.
          Cursor cursor = CursorHelper.rawQuery(CursorHelper.newBuilder("select pk,profile_pic_url,full_name,username from users where type = 1 and ui = "),
                  Toaster.getUserId(), writableDatabase, null);
          // moveToFirst returns false when no row matches, so an empty list is returned without
          // reading the cursor.
          if (cursor.moveToFirst()) {
               do {
                    Bundle bundle = new Bundle();
                    // Each call takes two column indexes and a key. The string it returns is
                    // stored under the second key, so indexes 0 and 1 fill pk and profile_pic_url,
                    // and indexes 2 and 3 fill full_name and username.
                    bundle.putString("profile_pic_url", CursorHelper.putAndGetString(cursor, 0, bundle, "pk", 1));
                    bundle.putString("username", CursorHelper.putAndGetString(cursor, 2, bundle, "full_name", 3));
                    accounts.add(bundle);
               } while (cursor.moveToNext());
          }
          cursor.close();
          return accounts;
     }

     @Override
     public void onResult(ArrayList<Bundle> result) {
          this.tabListener.screen.progressDialog.dismiss();
          // The list is stored even when it is empty, so it replaces any list left from an earlier
          // load.
          this.tabListener.screen.accounts = result;
          // On an empty result only a toast is shown. The adapter, visibility, title, currentTab
          // and loaded stay as they were.
          if (result.isEmpty()) {
               Toaster.show("\u0645\u0648\u0631\u062f\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.");
          } else {
               this.tabListener.screen.userAdapter = new UserListAdapter();
               UserListAdapter userListAdapter = this.tabListener.screen.userAdapter;
               // The adapter holds the same list object as the screen, so a later accounts.remove
               // followed by notifyDataSetChanged updates the visible rows.
               userListAdapter.accounts = this.tabListener.screen.accounts;
               userListAdapter.clickListener = new AccountItemClickListener(this);
               this.tabListener.screen.accountsView.setAdapter(this.tabListener.screen.userAdapter);
               this.tabListener.screen.accountsView.setVisibility(View.VISIBLE);
               // tabIndex chooses both the title from tabTitles and the tab recorded as current.
               MainActivity.titleView.setText(this.tabListener.screen.tabTitles[this.tabIndex]);
               this.tabListener.screen.currentTab = this.tabIndex;
               this.tabListener.screen.loaded = true;
          }
     }
}
