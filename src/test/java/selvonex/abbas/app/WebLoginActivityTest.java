/*
 * Checks WebLoginActivity against InstagramStub. The tests call the WebView's client callbacks
 * directly, after putting cookies into CookieManager. A finished page carrying a valid session
 * logs in on a background request, stores the account and opens the main screen. A session the
 * server rejects leaves the session already in memory untouched. A load error offers a reload that
 * shows the loading view again.
 */
package selvonex.abbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.database.AccountDatabase;
import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import app.network.SessionCookies;
import app.stub.InstagramStub;

@RunWith(RobolectricTestRunner.class)
public class WebLoginActivityTest {
    InstagramStub stub;
    WebLoginActivity web;
    WebViewClient client;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        stub = InstagramStub.start(null);
        // This must be set before setupActivity, so that the URL the activity loads already points
        // at this server.
        System.setProperty("instagram.base", stub.base());
        web = Robolectric.setupActivity(WebLoginActivity.class);
        client = shadowOf(web.webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        // Cleared so that later tests in the same run don't build URLs for this stopped server.
        System.clearProperty("instagram.base");
        stub.stop();
    }

    @Test
    public void sessionCookiesLogInAndStoreTheAccount() throws Exception {
        String url = InstagramApi.url("https://www.instagram.com/accounts/login/");
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // before the login the page holds no session
        client.onPageFinished(web.webView, url);
        // With no session cookie the page only stops showing the loading view, and no login
        // starts.
        assertEquals(View.GONE, web.loadingView.getVisibility());
        assertFalse(web.loggingIn);

        String cookies = stub.cookieHeader("1001");
        // setCookie takes one cookie at a time, so the header is split on "; " into its sessionid,
        // ds_user_id and csrftoken pairs.
        for (String cookie : cookies.split("; "))
            CookieManager.getInstance().setCookie(url, cookie);
        client.onPageFinished(web.webView, url);
        // The login runs off the main thread. await polls until the activity finishes, which comes
        // after it has started the main screen.
        AppTestSupport.await(() -> web.isFinishing());

        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", Preferences.getInstance().get("i_l_u_i"));
        assertEquals("sara.test", Preferences.getInstance().get("username"));
        assertEquals("Sara Test", Preferences.getInstance().get("full_name"));
        assertTrue(AccountDatabase.getInstance().queryAccounts(false));
        // The in-memory header must equal the one the server issued, cookie for cookie and in the
        // same order.
        assertEquals(cookies, InstagramApi.getInstance().sessionCookies.cookieHeader);
        // the account row holds what the launcher restores the session from
        android.database.Cursor row = AccountDatabase.getInstance().getReadableDatabase()
                .rawQuery("select * from accounts where user_id = '1001'", null);
        row.moveToFirst();
        // Columns are read by position: 2 holds the username and 8 the cookie header, so a change
        // to the table's column order breaks these checks.
        assertEquals("sara.test", row.getString(2));
        assertEquals(cookies, row.getString(8));
        row.close();
    }

    @Test
    public void aRejectedLoginLeavesTheStoredSession() throws Exception {
        // A valid session for 1001 is set in memory first, with its csrf token taken from the
        // header. Its three values are saved to prove that a failed login overwrites none of them.
        SessionCookies session = InstagramApi.getInstance().sessionCookies;
        session.cookieHeader = stub.cookieHeader("1001");
        session.loggedInUserId = "1001";
        session.extractCsrfToken();
        String cookies = session.cookieHeader, csrfToken = session.csrfToken;
        String url = InstagramApi.url(WebLoginActivity.LOGIN_URL);
        // sessionid=rejected names no session the server created, so any request carrying it is
        // answered 403 login_required.
        for (String cookie : new String[]{"sessionid=rejected", "ds_user_id=1002", "csrftoken=rejected"})
            CookieManager.getInstance().setCookie(url, cookie);
        client.onPageFinished(web.webView, url);
        // loggingIn is already true when the callback returns, so the login goes on in the
        // background until await sees it end.
        assertTrue(web.loggingIn);
        AppTestSupport.await(() -> !web.loggingIn);

        // After the rejection the activity stays open, and the header, user id and csrf token are
        // all as before.
        assertFalse(web.isFinishing());
        assertEquals(cookies, session.cookieHeader);
        assertEquals("1001", session.loggedInUserId);
        assertEquals(csrfToken, session.csrfToken);
    }

    @Test
    public void loadErrorOffersReload() {
        // Reports a connection error for the current page, which shows a dialog offering a reload.
        client.onReceivedError(web.webView, WebViewClient.ERROR_CONNECT, "refused", web.webView.getUrl());
        // The loading view is hidden first so the check below can see the reload make it visible
        // again.
        web.loadingView.setVisibility(View.GONE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.loadingView.getVisibility());
        // Exactly one reload, triggered by the dialog's positive button.
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
    }
}
