/*
 * Handles one page of the account's followers list. Each user is inserted into AccountDatabase,
 * and the page size is added to followersLoaded, which drives the progress bar on the UI thread.
 * If more pages exist, nextMaxId is set and fetchFollowers requests the next one. On the last
 * page, a status message is shown and finishFetch runs 500 ms later. nextMaxId, the counters and
 * progressHelper are shared with the CheckpointHandler and the other fetch callbacks.
 */
package app.follow.fetch;

import app.util.Toaster;
import android.os.Handler;

import app.network.ApiCallback;
import app.database.AccountDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersCallback implements ApiCallback {
    public final CheckpointHandler fragment;

    public FollowersCallback(CheckpointHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectionError() {
        CheckpointHandler.ui(fragment, new Runnable() {
            @Override
            public void run() {
                Toaster.show("خطا در برقرای ارتباط");
                fragment.progressHelper.dismiss();
            }
        });
    }

    @Override
    public void onFailure(final String message) {
        CheckpointHandler.showMessage(fragment, message);
    }

    @Override
    public void onParseError() {
        // nextMaxId is left untouched here, so the retry asks for the same page.
        CheckpointHandler.fetchFollowers(fragment);
    }

    @Override
    public void onSuccess(String string) {
        try {
            JSONObject response = new JSONObject(string);
            JSONArray users = response.getJSONArray("users");
            int count = users.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = users.getJSONObject(i);
                AccountDatabase.getInstance().insertFollower(
                        item.getString("pk"),
                        item.getString("profile_pic_url"),
                        item.getString("username"),
                        item.getString("full_name")
                );
            }
            fragment.followersLoaded += users.length();
            CheckpointHandler.ui(fragment, new Runnable() {
                @Override
                public void run() {
                    // The float cast avoids integer division, which would stay at 0 until the end;
                    // for example 150 loaded of 600 total gives 150f / 600 * 100 = 25.
                    fragment.progressHelper.setProgress((int) ((float) fragment.followersLoaded / fragment.followersTotal * 100));
                }
            });
            // "big_list" means another page is available
            if (response.getBoolean("big_list")) {
                fragment.nextMaxId = response.getString("next_max_id");
                CheckpointHandler.fetchFollowers(fragment);
            } else {
                // nextMaxId is shared with the following and posts paging, so it is reset once
                // this list ends.
                fragment.nextMaxId = "";
                CheckpointHandler.ui(fragment, new Runnable() {
                    @Override
                    public void run() {
                        fragment.progressHelper.messageView.setText("درحال آماده سازی...");
                        // Created inside the UI runnable, so the Handler binds to the looper of
                        // the thread that ui() runs it on, not to the network callback's thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CheckpointHandler.finishFetch(fragment);
                            }
                        }, 500);
                    }
                });
            }
        } catch (JSONException e) {
            // A malformed page, or one user missing a field, ends the update. No further page is
            // requested.
            e.printStackTrace();
            onFailure(string);
        }
    }
}
