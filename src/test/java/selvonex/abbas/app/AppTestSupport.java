/*
 * Gives each Robolectric test a clean start and shared shortcuts. reset nulls the static
 * singletons before a test builds an activity. storeAccount writes InstagramStub's user 1001 into
 * the account table, the i_l_u_i preference and the in-memory session. await polls a condition
 * while draining the main looper.
 */
package selvonex.abbas.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import app.database.AccountDatabase;
import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import app.stub.InstagramStub;

/**
 * What the tests share: fresh singletons for each test's application, an account stored as the
 * web login stores it, and a bounded wait for the request thread.
 */
public class AppTestSupport {
    /**
     * Call this before any activity is built, because static fields outlive a test. Otherwise the
     * database and preferences would still be bound to an earlier test's application.
     */
    public static void reset() {
        AccountDatabase.instance = null;
        Preferences.instance = null;
        MainActivity.currentActivity = null;
    }

    // Stores the stand-in's logged-in user (1001) with a valid session and saves it as i_l_u_i.
    public static void storeAccount(InstagramStub stub) {
        AccountDatabase.getInstance().saveAccount("1001", "sara.test", "Sara Test", "", "4", "4", "4",
                stub.cookieHeader("1001"));
        Preferences.getInstance().put("i_l_u_i", "1001");
        InstagramApi.getInstance().sessionCookies.loggedInUserId = "1001";
    }

    // Waits up to 10 s for the condition, running the main looper's tasks meanwhile.
    public static void await(Callable<Boolean> done) throws Exception {
        // 200 rounds of 50 ms give the bound. On timeout it returns without error, so the caller's
        // next assertion reports the failure. Idling the looper lets results posted from the
        // request thread run.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
