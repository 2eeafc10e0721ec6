/*
 * Splash screen that routes the user after a one-second delay. If AccountDatabase reports stored
 * accounts, it restores the saved account's cookie and profile fields into SessionCookies and
 * Preferences and opens MainActivity; otherwise it opens LoginActivity. Either way it finishes
 * itself, so back navigation does not return to it.
 */
package selvonex.abbas.app;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AccountDatabase;
import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import app.network.SessionCookies;

import selvonex.abbas.unfollowyab.R;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Left empty so back cannot leave the splash screen while the delayed routing is pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity_activity);
        // The Handler is created on the main thread in onCreate, so the routing runs on the UI
        // thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountDatabase.getInstance().queryAccounts(false)) {
                    SessionCookies instance = InstagramApi.getInstance().sessionCookies;
                    // The id saved under "i_l_u_i" selects the account row. An empty string is
                    // used when none was saved.
                    instance.loggedInUserId = Preferences.getInstance().preferences.getString("i_l_u_i", "");
                    String loggedInUserId = instance.loggedInUserId;
                    SQLiteDatabase database = AccountDatabase.getInstance().getWritableDatabase();
                    Cursor cursor = database.rawQuery("select * from accounts where user_id = ?", new String[]{loggedInUserId});
                    cursor.moveToFirst();
                    // Columns are read by position, so indexes 2 to 8 must match the accounts
                    // table layout: username, full name, picture URL, media, follower and
                    // following counts, then the cookie.
                    String username = cursor.getString(2);
                    String full_name = cursor.getString(3);
                    String profilePicUrl = cursor.getString(4);
                    String mediaCount = cursor.getString(5);
                    String followerCount = cursor.getString(6);
                    String followingCount = cursor.getString(7);
                    String cookie = cursor.getString(8);
                    cursor.close();
                    Preferences.getInstance().preferences.edit().putString("username", username).apply();
                    Preferences.getInstance().preferences.edit().putString("full_name", full_name).apply();
                    Preferences.getInstance().preferences.edit().putString("profile_pic_url", profilePicUrl).apply();
                    Preferences.getInstance().preferences.edit().putString("media_count", mediaCount).apply();
                    Preferences.getInstance().preferences.edit().putString("follower_count", followerCount).apply();
                    Preferences.getInstance().preferences.edit().putString("following_count", followingCount).apply();
                    // The cookie header is restored before extractCsrfToken runs on the same
                    // SessionCookies instance.
                    instance.cookieHeader = cookie;
                    instance.extractCsrfToken();
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
                }
                finish();
            }
        }, 1000);
    }
}
