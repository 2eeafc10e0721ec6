/*
 * Fetches one page of followed accounts for the id from Toaster.getUserId(), on whatever thread
 * runs it. The outcome goes to one of four ApiCallback methods: success or failure with the raw
 * body, a parse error, or a connection error.
 */
package app.network;

import app.util.Toaster;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowingFetcher implements Runnable {
    public final ApiCallback callback;
    public final String maxId;

    public FollowingFetcher(InstagramApi api, String maxId, ApiCallback callback) {
        this.maxId = maxId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String id = Toaster.getUserId();
        String url = String.format("https://i.instagram.com/api/v1/friendships/%s/following/?max_id=", id);
        // An empty or null maxId leaves max_id= blank to get the first page. A non-empty value is
        // appended directly to continue paging.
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
