/*
 * Calls the InstagramApi singleton directly against the stub server and checks paging, session
 * headers, and which callback method each kind of response reaches. setUp starts the stub on its
 * default data, points the API at it and logs in as 1001 through the shared SessionCookies. Answer
 * records the role and body a call delivers and releases a latch, so the test thread waits in
 * await until the background request finishes. The API and its cookies are one singleton across
 * tests, so a test that changes the token puts it back.
 */
package app.network;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.stub.InstagramStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class InstagramApiTest {
    private InstagramStub stub;
    private final InstagramApi api = InstagramApi.getInstance();
    private final SessionCookies cookies = api.sessionCookies;
    /**
     * Number of pages the last allPages call read.
     */
    private int pages;

    @Before
    public void setUp() throws Exception {
        stub = InstagramStub.start(null);
        System.setProperty("instagram.base", stub.base());
        cookies.loggedInUserId = "1001";
        cookies.cookieHeader = stub.cookieHeader("1001");
        cookies.extractCsrfToken();
    }

    @After
    public void tearDown() {
        stub.stop();
        System.clearProperty("instagram.base");
    }

    @Test
    public void followingAndFollowersOfTheUserAreReadPageByPage() throws Exception {
        // In the default data, 1001 follows four users and has four followers, and each list is
        // served on two pages.
        assertEquals(Arrays.asList("1002", "1003", "1004", "1005"), allPages(true));
        assertEquals(2, pages);
        assertEquals(Arrays.asList("1002", "1003", "1006", "1007"), allPages(false));
        assertEquals(2, pages);
    }

    @Test
    public void requestsCarryTheSessionCookieAndCsrfToken() throws Exception {
        Answer answer = new Answer();
        // A follow sent with a valid token succeeds and then shows up in the following list.
        api.follow("1006", answer);
        assertEquals("success", answer.await());
        assertTrue(allPages(true).contains("1006"));

        String token = cookies.csrfToken;
        // A wrong CSRF token makes the stub refuse the unfollow. The token is restored before the
        // next step, so only the missing cookie header causes the last failure.
        cookies.csrfToken = "other";
        answer = new Answer();
        api.unfollow("1006", answer);
        assertEquals("failure", answer.await());
        assertTrue(answer.body.contains("CSRF"));
        cookies.csrfToken = token;

        // With no cookie header the request comes back as a failure whose body names
        // login_required.
        cookies.cookieHeader = null;
        answer = new Answer();
        api.userInfo("1001", answer);
        assertEquals("failure", answer.await());
        assertTrue(answer.body.contains("login_required"));
    }

    @Test
    public void eachKindOfAnswerReachesItsCallback() throws Exception {
        Answer answer = new Answer();
        // run is called directly on the test thread rather than being scheduled.
        new PostFetchTask(api, "CsTa002", answer).run();
        assertEquals("success", answer.await());
        JSONObject post = new JSONObject(answer.body);
        assertTrue(post.getBoolean("is_video"));
        // The video URL points at the stub, and the text field is the empty string.
        assertTrue(post.getString("video_url").startsWith(stub.base()));
        assertEquals("", post.getString("text"));

        answer = new Answer();
        // An unknown shortcode ends in onParseError.
        new PostFetchTask(api, "missing", answer).run();
        assertEquals("parse", answer.await());

        // With the stub stopped, the request ends in onConnectionError.
        stub.stop();
        answer = new Answer();
        api.feed("1001", "", answer);
        assertEquals("connection", answer.await());
    }

    // Follows next_max_id while big_list is true, and returns the pks of every page.
    private List<String> allPages(boolean following) throws Exception {
        List<String> pks = new ArrayList<>();
        String maxId = "";
        // maxId starts empty to request the first page; pages counts from 1, and the loop stops
        // when big_list is false.
        for (pages = 1; ; pages++) {
            Answer answer = new Answer();
            if (following)
                api.following(maxId, answer);
            else
                api.followers(maxId, answer);
            assertEquals("success", answer.await());
            JSONObject page = new JSONObject(answer.body);
            JSONArray users = page.getJSONArray("users");
            for (int i = 0; i < users.length(); i++)
                pks.add(users.getJSONObject(i).getString("pk"));
            if (!page.getBoolean("big_list"))
                return pks;
            maxId = page.getString("next_max_id");
        }
    }

    static class Answer implements ApiCallback {
        /**
         * Counted down once by whichever callback method runs.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String role;
        String body;

        void answer(String role, String body) {
            this.role = role;
            this.body = body;
            done.countDown();
        }

        String await() throws InterruptedException {
            // Fails the test if no callback arrives within 10 seconds.
            assertTrue(done.await(10, SECONDS));
            return role;
        }

        @Override
        public void onSuccess(String response) {
            answer("success", response);
        }

        @Override
        public void onFailure(String response) {
            answer("failure", response);
        }

        @Override
        public void onParseError() {
            // Parse and connection errors carry no body.
            answer("parse", null);
        }

        @Override
        public void onConnectionError() {
            answer("connection", null);
        }
    }
}
