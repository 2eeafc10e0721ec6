/*
 * Fetches profile information for one user id on whatever thread runs it and reports the result
 * through ApiCallback.
 */
package app.network;

import app.util.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFetcher implements Runnable {
    public final ApiCallback callback;
    public final String userId;

    public UserInfoFetcher(InstagramApi api, String userId, ApiCallback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = String.format("https://i.instagram.com/api/v1/users/%s/info/", userId);
        String response = Toaster.httpGet(url);
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // A body counts as success only if it has status equal to "ok". A missing status
                // or any other value goes to onFailure. A body that is not a JSON object goes to
                // onParseError, and a null response goes to onConnectionError.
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
