/*
 * Fetches one page of a user's media feed on whatever thread runs it. The outcome goes to one of
 * four ApiCallback methods: success or failure with the raw body, a parse error, or a connection
 * error.
 */
package app.network;

import app.util.Toaster;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedFetcher implements Runnable {
    public final ApiCallback callback;
    public final String userId;
    public final String maxId;

    public FeedFetcher(InstagramApi api, String userId, String maxId, ApiCallback callback) {
        this.userId = userId;
        this.maxId = maxId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The URL always ends in max_id=. An empty or null maxId requests the first page;
        // otherwise, for example, maxId "abc" gives ...?max_id=abc to continue from an earlier
        // page.
        String url = String.format("https://i.instagram.com/api/v1/feed/user/%s/?max_id=", userId);
        String response = Toaster.httpGet(TextUtils.isEmpty(maxId) ? url : new StringBuilder(url).append(maxId).toString());
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("status") && object.getString("status").equals("ok"))
                    callback.onSuccess(response);
                else
                    callback.onFailure(response);
            } catch (JSONException e) {
                callback.onParseError();
            }
        } else
            callback.onConnectionError();
    }
}
