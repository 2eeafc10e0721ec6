/*
 * Runs a web login inside a WebView and turns the resulting browser cookies into the app's
 * session. onCreate clears the browser cookies and loads the login page. After each page load,
 * LoginClient looks for ds_user_id, sessionid and csrftoken, installs them in the shared
 * SessionCookies and queues a user-info request. UserDetailsCallback then either stores the
 * account and its details and opens MainActivity, or puts the earlier session back so the user can
 * retry. loggingIn keeps only one check in flight at a time.
 */
package selvonex.abbas.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.database.AccountDatabase;
import app.follow.fetch.Preferences;
import app.network.ApiCallback;
import app.network.InstagramApi;
import app.network.SessionCookies;
import app.ui.WebLoginReloadListener;
import app.util.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

import selvonex.abbas.unfollowyab.R;

/**
 * Shows Instagram's login page. Once the page's cookies hold a session, the account's details are
 * fetched, the account is stored and the main screen opens.
 */
public class WebLoginActivity extends AppCompatActivity {
    public static final String LOGIN_URL = "https://www.instagram.com/accounts/login/";

    public View loadingView;
    public WebView webView;
    // Set while the details of a found session are fetched, so later page loads don't fetch again.
    public boolean loggingIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_login_activity);
        loadingView = findViewById(R.id.loadingView);
        webView = findViewById(R.id.webView);
        // Stored accounts keep their own cookie header, so the browser starts without a session
        // and a new account can log in.
        CookieManager.getInstance().removeAllCookies(null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoginClient());
        // Loaded through url, so a configured instagram.base serves the login page instead.
        webView.loadUrl(InstagramApi.url(LOGIN_URL));
    }

    public class LoginClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden on every finished page, redirects included, and shown again only while a
            // found session is being checked.
            loadingView.setVisibility(View.GONE);
            // The cookies are read for the same, possibly rewritten, login address, so they belong
            // to the host the page was loaded from.
            String cookies = CookieManager.getInstance().getCookie(InstagramApi.url(LOGIN_URL));
            String userId = cookieValue(cookies, "ds_user_id");
            if (loggingIn || userId == null || cookieValue(cookies, "sessionid") == null
                    || cookieValue(cookies, "csrftoken") == null)
                return;
            loggingIn = true;
            loadingView.setVisibility(View.VISIBLE);
            SessionCookies session = InstagramApi.getInstance().sessionCookies;
            // Created before the session fields below are overwritten, because its constructor
            // saves them as the session to restore on failure.
            UserDetailsCallback callback = new UserDetailsCallback(cookies);
            session.cookieHeader = cookies;
            session.loggedInUserId = userId;
            session.extractCsrfToken();
            // The answer arrives on the executor thread, after any requests that were already
            // queued.
            InstagramApi.getInstance().userInfo(userId, callback);
        }

        // Called for the page itself only (not for its resources), on every API level.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The dialog cannot be dismissed any way other than by pressing its button.
            new AlertDialog.Builder(WebLoginActivity.this)
                    .setMessage("خطا در برقراری ارتباط.")
                    .setCancelable(false)
                    .setPositiveButton("تلاش مجدد", new WebLoginReloadListener(WebLoginActivity.this))
                    .show();
        }
    }

    /**
     * Answers the details request on the request thread; the account is stored on the UI thread.
     */
    public class UserDetailsCallback implements ApiCallback {
        public final String cookies;
        // The session in use before this login, put back when the login fails.
        public final String previousCookies, previousUserId, previousCsrfToken;

        public UserDetailsCallback(String cookies) {
            this.cookies = cookies;
            SessionCookies session = InstagramApi.getInstance().sessionCookies;
            previousCookies = session.cookieHeader;
            previousUserId = session.loggedInUserId;
            previousCsrfToken = session.csrfToken;
        }

        @Override
        public void onSuccess(final String response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsing happens here on the UI thread. A missing user object, pk or
                        // username throws JSONException and goes to onParseError, which restores
                        // the previous session.
                        JSONObject user = new JSONObject(response).getJSONObject("user");
                        String userId = user.getString("pk");
                        // optString gives an empty string for an absent field and the text form of
                        // a number, so a follower_count of 42 is stored as "42".
                        AccountDatabase.getInstance().saveAccount(userId, user.getString("username"),
                                user.optString("full_name"), user.optString("profile_pic_url"),
                                user.optString("media_count"), user.optString("follower_count"),
                                user.optString("following_count"), cookies);
                        Preferences preferences = Preferences.getInstance();
                        // This is the same key the tests set when they store a logged-in account.
                        preferences.put("i_l_u_i", userId);
                        for (String key : new String[]{"username", "full_name", "profile_pic_url",
                                "media_count", "follower_count", "following_count"})
                            preferences.put(key, user.optString(key));
                        startActivity(new Intent(WebLoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen, so pressing back in MainActivity
                        // does not return here.
                        finish();
                    } catch (JSONException e) {
                        onParseError();
                    }
                }
            });
        }

        @Override
        public void onFailure(String response) {
            showError("خطا در بررسی اطلاعات");
        }

        @Override
        public void onParseError() {
            showError("خطا در بررسی اطلاعات");
        }

        @Override
        public void onConnectionError() {
            showError("خطا در دریافت اطلاعات");
        }

        // Called on the request thread (or the UI thread, for a parse error), so the next request
        // of the app carries the stored session again.
        public void showError(final String message) {
            // All three fields are put back together. A null previous header means no Cookie is
            // sent, because request skips the header when it is null.
            SessionCookies session = InstagramApi.getInstance().sessionCookies;
            session.cookieHeader = previousCookies;
            session.loggedInUserId = previousUserId;
            session.csrfToken = previousCsrfToken;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared so the next finished page can detect the session again and retry the
                    // check.
                    loggingIn = false;
                    loadingView.setVisibility(View.GONE);
                    Toaster.show(message);
                }
            });
        }
    }

    /**
     * The value of one cookie in a "name=value; name=value" header, or null when it is missing or
     * empty.
     */
    public static String cookieValue(String cookies, String name) {
        if (cookies == null)
            return null;
        for (String cookie : cookies.split(";")) {
            // The limit of 2 keeps any = inside a value: "a=b=c" gives the name a and the value
            // b=c.
            String[] pair = cookie.trim().split("=", 2);
            // With "csrftoken=abc; sessionid=; ds_user_id=1001", asking for sessionid gives null
            // because its value is empty, and asking for ds_user_id gives 1001.
            if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty())
                return pair[1];
        }
        return null;
    }
}
