/*
 * Handles one page of the account's following list, the first list in the chain. Users go into
 * AccountDatabase and followingLoaded advances the progress bar. While big_list is true, nextMaxId
 * is stored and fetchFollowing requests the next page. On the last page, the cursor is cleared
 * and, after 200 ms on the UI thread, the progress resets to 1 and fetchFollowers starts the
 * followers list. Connection errors dismiss the dialog, JSON errors show the response as a
 * message, and parse errors retry the current page.
 */
package app.follow.fetch;

import app.util.Toaster;
import android.os.Handler;

import app.network.ApiCallback;
import app.database.AccountDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingCallback implements ApiCallback {
    public final CheckpointHandler fragment;

    public FollowingCallback(CheckpointHandler fragment) {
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
        // Retries with the unchanged nextMaxId, so the same page is fetched again.
        CheckpointHandler.fetchFollowing(fragment);
    }

    @Override
    public void onSuccess(String string) {
        try {
            JSONObject response = new JSONObject(string);
            JSONArray users = response.getJSONArray("users");
            int count = users.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = users.getJSONObject(i);
                AccountDatabase.getInstance().insertFollowing(
                        item.getString("pk"),
                        item.getString("profile_pic_url"),
                        item.getString("username"),
                        item.getString("full_name")
                );
            }
            // Uses the actual page size rather than a fixed page length, so a short last page
            // still brings the count up to what the server sent.
            fragment.followingLoaded += users.length();
            CheckpointHandler.ui(fragment, new Runnable() {
                @Override
                public void run() {
                    // For example, 40 loaded of 200 total gives 40f / 200 * 100 = 20 percent;
                    // without the float cast, the integer division would give 0.
                    fragment.progressHelper.setProgress((int) ((float) fragment.followingLoaded / fragment.followingTotal * 100));
                }
            });
            if (response.getBoolean("big_list")) {
                fragment.nextMaxId = response.getString("next_max_id");
                CheckpointHandler.fetchFollowing(fragment);
            } else {
                // Cleared before fetchFollowers runs, so the followers list starts from its first
                // page instead of reusing this list's cursor.
                fragment.nextMaxId = "";
                // this list is done, continue with the next one
                CheckpointHandler.ui(fragment, new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is built inside the UI runnable, so the delayed start of the
                        // followers fetch is posted to that thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Progress goes back to 1 because the bar now measures the
                                // followers list against its own total.
                                fragment.progressHelper.setProgress(1);
                                fragment.progressHelper.messageView.setText("درحال دریافت لیست فالوئینگ ها...");
                                CheckpointHandler.fetchFollowers(fragment);
                            }
                        }, 200);
                    }
                });
            }
        } catch (JSONException e) {
            // A malformed page ends the update, and the followers list is never started.
            e.printStackTrace();
            onFailure(string);
        }
    }
}
