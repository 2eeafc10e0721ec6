/*
 * Holds the app's one request queue and its one shared session. getInstance returns a lazily made
 * singleton whose single-thread executor runs queued Runnables one after another, in the order
 * they were queued. The named methods wrap an address in a Request or a fetcher and queue it. Each
 * Request calls request, which rewrites the host through url and attaches the session's cookie
 * header and csrf token as they stand at send time. It then maps the body to exactly one
 * ApiCallback method, on the executor thread and not the UI thread.
 */
package app.network;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every Instagram request of the app runs on one background thread, in the order it was queued,
 * and answers through an ApiCallback.
 */
public class InstagramApi {
    private static InstagramApi instance;

    /**
     * Read on the executor thread and written by other screens, so a change reaches every request
     * sent after it, including requests that were already queued.
     */
    public final SessionCookies sessionCookies = new SessionCookies();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * synchronized, so two threads calling it at the same moment still get the same instance.
     */
    public static synchronized InstagramApi getInstance() {
        if (instance == null)
            instance = new InstagramApi();
        return instance;
    }

    // The system property "instagram.base" (e.g. http://127.0.0.1:8787) takes the place of the
    // Instagram hosts; without it the real addresses are used.
    public static String url(String realUrl) {
        String base = System.getProperty("instagram.base");
        if (TextUtils.isEmpty(base))
            return realUrl;
        return realUrl.replaceFirst("^https://(i\\.|www\\.)?instagram\\.com", base);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void follow(String pk, ApiCallback cb) {
        execute(new Request("POST", "https://i.instagram.com/api/v1/friendships/create/" + pk + "/", cb));
    }

    public void unfollow(String pk, ApiCallback cb) {
        execute(new Request("POST", "https://i.instagram.com/api/v1/friendships/destroy/" + pk + "/", cb));
    }

    public void userInfo(String userId, ApiCallback cb) {
        execute(new UserInfoFetcher(this, userId, cb));
    }

    public void following(String maxId, ApiCallback cb) {
        execute(new FollowingFetcher(this, maxId, cb));
    }

    public void followers(String maxId, ApiCallback cb) {
        execute(new FollowersFetcher(this, maxId, cb));
    }

    public void feed(String userId, String maxId, ApiCallback cb) {
        execute(new FeedFetcher(this, userId, maxId, cb));
    }

    public void likers(String mediaId, ApiCallback cb) {
        execute(new Request("GET", "https://i.instagram.com/api/v1/media/" + mediaId + "/likers/", cb));
    }

    public void comments(String mediaId, String maxId, ApiCallback cb) {
        // A null maxId sends max_id with an empty value rather than the text null.
        execute(new Request("GET", "https://i.instagram.com/api/v1/media/" + mediaId + "/comments/?max_id="
                + (maxId == null ? "" : maxId), cb));
    }

    // Sends the session's cookie and csrf token; returns the body of any answer, or null when
    // there is none.
    public String request(String method, String realUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url(realUrl)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", "Instagram 10.26.0 Android (23/6.0.1; 480dpi; 1080x1920; samsung; SM-G920F; zerofltexx; samsungexynos7420; en_US)");
            if (sessionCookies.cookieHeader != null)
                connection.setRequestProperty("Cookie", sessionCookies.cookieHeader);
            connection.setRequestProperty("X-CSRFToken", sessionCookies.csrfToken);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                // A POST sends an empty body: opening and then closing the output stream commits
                // the request without any data.
                connection.getOutputStream().close();
            }
            // A status of 400 or above is read from the error stream, so an error body still
            // reaches onFailure. When there is no error stream the result is an empty string,
            // which fails JSON parsing and ends in onParseError.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    body.write(buffer, 0, n);
                in.close();
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            // Only an I/O failure gives null, which Request reports as onConnectionError.
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * One request whose answer goes to exactly one callback method, as the fetchers do it.
     */
    public static class Request implements Runnable {
        public final String method;
        public final String url;
        public final ApiCallback callback;

        public Request(String method, String url, ApiCallback callback) {
            this.method = method;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Runs on the executor thread, so every callback method is called there as well.
            String response = getInstance().request(method, url);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a status of "ok" counts as success, and anything else goes to onFailure.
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
}
