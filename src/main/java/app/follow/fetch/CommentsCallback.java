/*
 * Stores each page of a post's comment authors under the post's tag and follows the paging cursor
 * until the server reports no more comments. On success, each comment's user is inserted through
 * AccountDatabase. Then either the cursor is saved in host.commentsCursor and
 * CheckpointHandler.loadComments requests the next page, or the cursor is cleared. Connection
 * errors dismiss the host's progress dialog on the UI thread, and JSON errors go to the host's
 * message. A parse error re-requests the page this callback was made for.
 */
package app.follow.fetch;

import app.util.Toaster;

import app.network.ApiCallback;
import app.database.AccountDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsCallback implements ApiCallback {
    public final CheckpointHandler host;
    /**
     * Stored with every comment row and handed back to loadComments, so every page of one post
     * lands under the same key.
     */
    public final String tag;
    // the cursor this page was requested at, for its retry
    public String cursor = "";

    public CommentsCallback(CheckpointHandler host, String tag) {
        this.host = host;
        this.tag = tag;
    }

    @Override
    public void onConnectionError() {
        CheckpointHandler.ui(host, new Runnable() {
            @Override
            public void run() {
                Toaster.show("خطا در برقرای ارتباط");
                host.progressHelper.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject response = new JSONObject(str);
            JSONObject user;
            JSONObject item;
            JSONArray comments = response.getJSONArray("comments");
            for (int i = 0, count = comments.length(); i < count; i++) {
                item = comments.getJSONObject(i);
                user = item.getJSONObject("user");
                AccountDatabase.getInstance().insertComment(
                        user.getString("pk"),
                        user.getString("username"),
                        user.getString("full_name"),
                        user.getString("profile_pic_url"),
                        tag
                );
            }
            if (response.getBoolean("has_more_comments")) {
                // The cursor is kept in host.commentsCursor, separate from nextMaxId, so it does
                // not disturb the posts paging.
                host.commentsCursor = response.getString("next_max_id");
                CheckpointHandler.loadComments(host, tag);
            } else host.commentsCursor = "";
        } catch (JSONException e) {
            // Comments inserted before the bad entry stay in the database, but the rest of the
            // page and any further pages are not requested.
            onFailure(str);
        }
    }

    @Override
    public void onFailure(final String message) {
        CheckpointHandler.showMessage(host, message);
    }

    @Override
    public void onParseError() {
        // Rewinds the shared cursor to the one this page used, so loadComments asks for the same
        // page again instead of the next one.
        host.commentsCursor = cursor;
        CheckpointHandler.loadComments(host, tag);
    }
}
