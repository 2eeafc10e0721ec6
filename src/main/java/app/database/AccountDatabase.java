/*
 * Keeps the app's SQLite data in one helper reached through getInstance. Per-account rows are
 * keyed by Toaster.getUserId() in the ui column, while the accounts row is keyed by the saved user
 * id. A follow update runs beginFollowUpdate, then insertFollower and insertFollowing for each
 * listed user, then finishFollowUpdate, which derives type, follow and time from the seen flags.
 * Posts and their likers and comments are plain inserts, and clearPosts removes them per account.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;

import app.follow.fetch.Preferences;
import app.util.Toaster;
import selvonex.abbas.app.ApplicationLoader;

/**
 * The app's one database: the stored accounts and, per account (ui), the users the update found,
 * the counts snapshots, and the posts with their likers and comments.
 */
public class AccountDatabase extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance. The field is public and not final, so other code can also
     * read or replace it directly.
     */
    public static AccountDatabase instance;

    /**
     * Opens unfollowyab.db at version 1 with the application context. The file is created, and
     * onCreate run, on the first getReadableDatabase or getWritableDatabase call.
     */
    public AccountDatabase() {
        super(ApplicationLoader.context, "unfollowyab.db", null, 1);
    }

    /**
     * synchronized, so two threads calling at the same time still get a single instance.
     */
    public static synchronized AccountDatabase getInstance() {
        if (instance == null) instance = new AccountDatabase();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // LauncherActivity reads the accounts columns 2 to 8 by position.
        db.execSQL("create table accounts (id integer primary key autoincrement, user_id text unique, username text, full_name text,"
                + " profile_pic_url text, media_count text, follower_count text, following_count text, cookie text, logged_in integer default 1)");
        // type: 0 follows you only, 1 mutual, 2 you follow only, -1 neither; follow 0: stopped
        // following you; time: Unix seconds first seen as a follower. seen_* mark the lists of the
        // update in progress.
        db.execSQL("create table users (pk text, profile_pic_url text, full_name text, username text, type integer default -1,"
                + " follow integer default 1, white_list integer default 0, time integer default 0, ui text,"
                + " seen_follower integer default 0, seen_following integer default 0, unique (pk, ui))");
        db.execSQL("create table details (ui text, follower_count integer, following_count integer)");
        db.execSQL("create table posts (pk text, preview text, like_count integer, comment_count integer, media_type text, code text, caption text, ui text)");
        db.execSQL("create table likers (pk text, username text, full_name text, profile_pic_url text, media text, ui text)");
        db.execSQL("create table comments (pk text, username text, full_name text, profile_pic_url text, media text, ui text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Identifies the accounts row that queryAccounts and setLoggedIn act on. It is read from a
     * preference, not from Toaster.getUserId().
     */
    public static String savedUserId() {
        return Preferences.getInstance().preferences.getString("i_l_u_i", "");
    }

    /**
     * Whether the saved account has a row, logged in unless includeLoggedOut.
     */
    public boolean queryAccounts(boolean includeLoggedOut) {
        Cursor cursor = getReadableDatabase().rawQuery("select logged_in from accounts where user_id = ?", new String[]{savedUserId()});
        // user_id is unique, so at most one row matches. With no row the result is false whatever
        // includeLoggedOut is. A row with logged_in 0 gives true only when includeLoggedOut is
        // true.
        boolean found = cursor.moveToFirst() && (includeLoggedOut || cursor.getInt(0) == 1);
        cursor.close();
        return found;
    }

    public void setLoggedIn(boolean loggedIn) {
        ContentValues values = new ContentValues();
        values.put("logged_in", loggedIn ? 1 : 0);
        // If the saved id has no row, nothing changes.
        getWritableDatabase().update("accounts", values, "user_id = ?", new String[]{savedUserId()});
    }

    /**
     * Empties every table and every preference (all: the logout's whole clearing).
     */
    public void clearData(boolean all) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes the rows of every account, not only the current one.
        for (String table : new String[]{"accounts", "users", "details", "posts", "likers", "comments"})
            db.delete(table, null, null);
        // Clearing the preferences also drops the saved user id, so savedUserId then returns its
        // default.
        Preferences.getInstance().preferences.edit().clear().apply();
    }

    public void saveAccount(String userId, String username, String fullName, String profilePicUrl, String mediaCount,
                            String followerCount, String followingCount, String cookie) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("username", username);
        values.put("full_name", fullName);
        values.put("profile_pic_url", profilePicUrl);
        values.put("media_count", mediaCount);
        values.put("follower_count", followerCount);
        values.put("following_count", followingCount);
        values.put("cookie", cookie);
        values.put("logged_in", 1);
        // user_id is unique, so saving a known user deletes the old row and inserts a new one with
        // a fresh id. This moves the account to the end of storedAccounts' order and sets
        // logged_in back to 1.
        getWritableDatabase().insertWithOnConflict("accounts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Bundle> storedAccounts() {
        ArrayList<Bundle> accounts = new ArrayList<>();
        // Returns only logged-in accounts, ordered by id, which follows the order they were
        // inserted.
        Cursor cursor = getReadableDatabase().rawQuery("select user_id,username,profile_pic_url from accounts where logged_in = 1 order by id", null);
        while (cursor.moveToNext()) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", cursor.getString(0));
            bundle.putString("username", cursor.getString(1));
            bundle.putString("profile_pic_url", cursor.getString(2));
            accounts.add(bundle);
        }
        cursor.close();
        return accounts;
    }

    // The update's users: a row per user and account, marked as seen in the list being read.
    public void insertUser(String pk, String profilePicUrl, String username, String fullName, String seen) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("profile_pic_url", profilePicUrl);
        values.put("username", username);
        values.put("full_name", fullName);
        // seen is used as a column name, so it must be seen_follower or seen_following. The other
        // flag is left as it was, so a user found in both lists ends up with both flags set.
        values.put(seen, 1);
        String[] key = {pk, Toaster.getUserId()};
        // Updating first keeps the type, follow, white_list and time of a known user. A row is
        // inserted only when none matches, and it takes the table defaults: type -1, follow 1,
        // white_list 0, time 0.
        if (db.update("users", values, "pk = ? and ui = ?", key) == 0) {
            values.put("pk", pk);
            values.put("ui", key[1]);
            // The unique (pk, ui) key would reject a second insert of the same pair, and the
            // update above means that insert never happens.
            db.insert("users", null, values);
        }
    }

    public void insertFollowing(String pk, String profilePicUrl, String username, String fullName) {
        insertUser(pk, profilePicUrl, username, fullName, "seen_following");
    }

    public void insertFollower(String pk, String profilePicUrl, String username, String fullName) {
        insertUser(pk, profilePicUrl, username, fullName, "seen_follower");
    }

    public void beginFollowUpdate() {
        // Must run before the inserts of an update. Otherwise flags left from the last update
        // would count users as still listed. Only the current ui's rows are reset.
        getWritableDatabase().execSQL("update users set seen_follower = 0, seen_following = 0 where ui = ?", new Object[]{Toaster.getUserId()});
    }

    /**
     * Ends a whole update: followers not seen before get the time, the ones gone get follow 0,
     * and every type is set from the two lists.
     */
    public void finishFollowUpdate() {
        SQLiteDatabase db = getWritableDatabase();
        String ui = Toaster.getUserId();
        // The four statements commit together. If any one throws, endTransaction in the finally
        // block rolls all of them back.
        db.beginTransaction();
        try {
            // This runs before type is recomputed, so type still holds the last update's value.
            // For example, a user with type -1 or 2 who is now a follower gets the current time in
            // seconds, while a user already at 0 or 1 keeps the old time.
            db.execSQL("update users set time = ? where ui = ? and seen_follower = 1 and type not in (0, 1)",
                    new Object[]{System.currentTimeMillis() / 1000L, ui});
            // A former follower (type 0 or 1) who is missing from this follower list gets follow
            // 0. A user whose type already became 2 or -1 in an earlier update is not matched, so
            // their follow stays 0.
            db.execSQL("update users set follow = 0 where ui = ? and seen_follower = 0 and type in (0, 1)", new Object[]{ui});
            // Everyone in the follower list gets follow 1 again, including users marked 0 earlier.
            db.execSQL("update users set follow = 1 where ui = ? and seen_follower = 1", new Object[]{ui});
            // Example: seen_follower 1 with seen_following 1 gives 1; seen_following 1 alone gives
            // 2; both flags 0 give -1.
            db.execSQL("update users set type = case when seen_follower = 1 and seen_following = 1 then 1 when seen_follower = 1 then 0"
                    + " when seen_following = 1 then 2 else -1 end where ui = ?", new Object[]{ui});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * type arrives as a string. The column's integer affinity stores a string such as "1" as the
     * integer 1.
     */
    public void setFollowState(String pk, String type) {
        updateUser(pk, "type", type);
    }

    // category 3's follow and unfollow: the user's type, 1 mutual or 0 follows you only
    public void updateFollowFlag(String pk, String type) {
        setFollowState(pk, type);
    }

    public void addToWhitelist(String pk) {
        updateUser(pk, "white_list", "1");
    }

    public void removeFromWhitelist(String pk) {
        updateUser(pk, "white_list", "0");
    }

    /**
     * column is passed to ContentValues as a column name, so it must be an existing users column.
     * A pk with no row for the current ui changes nothing.
     */
    public void updateUser(String pk, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update("users", values, "pk = ? and ui = ?", new String[]{pk, Toaster.getUserId()});
    }

    public void clearPosts() {
        SQLiteDatabase db = getWritableDatabase();
        // Only the current ui's posts, likers and comments are deleted. Other accounts keep
        // theirs.
        for (String table : new String[]{"posts", "likers", "comments"})
            db.delete(table, "ui = ?", new String[]{Toaster.getUserId()});
    }

    public void insertPost(String pk, String preview, String likeCount, String commentCount, String mediaType, String code, String caption) {
        ContentValues values = new ContentValues();
        values.put("pk", pk);
        values.put("preview", preview);
        // parseInt throws NumberFormatException on null, on non-digits or on values beyond int
        // range, for example "1.2K" or "3000000000". In that case nothing is inserted.
        values.put("like_count", Integer.parseInt(likeCount));
        values.put("comment_count", Integer.parseInt(commentCount));
        values.put("media_type", mediaType);
        values.put("code", code);
        values.put("caption", caption);
        values.put("ui", Toaster.getUserId());
        getWritableDatabase().insert("posts", null, values);
    }

    public void insertLiker(String pk, String username, String fullName, String profilePicUrl, String media) {
        insertPostUser("likers", pk, username, fullName, profilePicUrl, media);
    }

    public void insertComment(String pk, String username, String fullName, String profilePicUrl, String media) {
        insertPostUser("comments", pk, username, fullName, profilePicUrl, media);
    }

    /**
     * These tables have no unique key, so repeated calls store duplicate rows. clearPosts is what
     * empties them for the account.
     */
    public void insertPostUser(String table, String pk, String username, String fullName, String profilePicUrl, String media) {
        ContentValues values = new ContentValues();
        values.put("pk", pk);
        values.put("username", username);
        values.put("full_name", fullName);
        values.put("profile_pic_url", profilePicUrl);
        values.put("media", media);
        values.put("ui", Toaster.getUserId());
        getWritableDatabase().insert(table, null, values);
    }
}
