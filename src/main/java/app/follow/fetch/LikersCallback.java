/*
 * Inserts the likers of one post into AccountDatabase under that post's tag. Only one response is
 * read: no cursor is followed and no progress is updated. Connection errors dismiss the progress
 * dialog, JSON errors show the response as a message, and parse errors call loadLikers again with
 * the same tag.
 */
package app.follow.fetch;

import app.util.Toaster;

import app.network.ApiCallback;
import app.database.AccountDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikersCallback implements ApiCallback {
    /**
     * The post key that PostsCallback passes to loadLikers; it is stored with every liker row and
     * reused for a retry.
     */
    public final String tag;
    public final CheckpointHandler host;

    public LikersCallback(CheckpointHandler host, String tag) {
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
            JSONArray users = response.getJSONArray("users");
            for (int i = 0, count = users.length(); i < count; i++) {
                JSONObject user = users.getJSONObject(i);
                AccountDatabase.getInstance().insertLiker(
                        user.getString("pk"),
                        user.getString("username"),
                        user.getString("full_name"),
                        user.getString("profile_pic_url"),
                        tag
                );
            }
        } catch (JSONException e) {
            // Likers inserted before the bad entry remain; the remaining entries of the response
            // are skipped.
            onFailure(str);
        }
    }

    @Override
    public void onFailure(final String message) {
        CheckpointHandler.showMessage(host, message);
    }

    @Override
    public void onParseError() {
        CheckpointHandler.loadLikers(host, tag);
    }
}
