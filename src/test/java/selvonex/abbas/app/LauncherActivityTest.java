/*
 * Checks which screen LauncherActivity starts once its delay has passed. With nothing stored it
 * opens the login screen. With a stored account row it opens the main screen, and the session
 * cookies, user id and profile preferences are rebuilt from that row. Each test resets the
 * singletons and runs its own InstagramStub, which is stopped afterwards.
 */
package selvonex.abbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import app.network.SessionCookies;
import app.stub.InstagramStub;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    InstagramStub stub;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        stub = InstagramStub.start(null);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    // The screen the launcher opens after its second.
    static Intent launch() {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        assertFalse(launcher.isFinishing());
        // Idling one second of main-looper time runs the launcher's delayed step. The two
        // isFinishing checks show that it finishes only after that delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(launcher.isFinishing());
        // getNextStartedActivity also removes the intent it returns, so each launch call reads
        // only the screen started by that launcher.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void withoutAccountOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedAccountRestoresSessionAndOpensMain() {
        AppTestSupport.storeAccount(stub);
        SessionCookies session = InstagramApi.getInstance().sessionCookies;
        // Clearing the in-memory session proves that the launcher rebuilds it from the stored row
        // rather than finding it already set.
        session.loggedInUserId = null;
        session.cookieHeader = null;

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("1001", session.loggedInUserId);
        assertTrue(session.cookieHeader.contains("ds_user_id=1001"));
        // The csrf token comes from the header's csrftoken cookie, which
        // InstagramStub.cookieHeader puts last, so the header must end with it.
        assertTrue(session.cookieHeader.endsWith("csrftoken=" + session.csrfToken));
        assertEquals("sara.test", Preferences.getInstance().get("username"));
        assertEquals("4", Preferences.getInstance().get("follower_count"));
    }
}
