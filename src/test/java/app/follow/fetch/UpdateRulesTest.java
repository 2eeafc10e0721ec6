/*
 * Runs two updates of the accounts report against the stub server and checks how the second one
 * sorts followers into lost, new and white-listed, using the report helpers and static helpers of
 * AccountsScreenTest. Between the two updates, every stored time is moved back two days and a user
 * is white-listed. The stub is also restarted on edited data and the user logs in again. A second
 * test feeds malformed pages straight into the three page callbacks and checks that each one ends
 * the update with the error toast.
 */
package app.follow.fetch;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import app.accounts.AccountsScreenTest;
import app.database.AccountDatabase;
import app.network.ApiCallback;
import app.stub.InstagramStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * A second update, two days after the first: omid (1006) has stopped following sara and leila
 * (1008) has started.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
    /**
     * This one report instance holds the stub, activity and screen that both setUp and tearDown
     * work on.
     */
    AccountsScreenTest report = new AccountsScreenTest();

    @Before
    public void setUp() throws Exception {
        // Null starts the stub on its default data.
        report.start(null);
    }

    @After
    public void tearDown() {
        report.tearDown();
    }

    @Test
    public void secondUpdateFindsTheLostAndTheNewFollowers() throws Exception {
        report.update();
        // 172800 seconds is two days, so the first update's rows fall outside the last day that
        // the new-followers report counts.
        AccountDatabase.getInstance().getWritableDatabase().execSQL("update users set time = time - 172800");
        AccountDatabase.getInstance().addToWhitelist("1004");

        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "server", "data.json")), UTF_8));
        JSONArray follows = data.getJSONArray("follows");
        follows.remove(6); // ["1006", "1001"]
        follows.put(new JSONArray(Arrays.asList("1008", "1001")));
        Path file = Files.createTempFile("second", ".json");
        Files.write(file, data.toString().getBytes(UTF_8));
        // The stub is stopped and replaced, and the base property and the login are set again, so
        // the app talks to the new stub with a session for 1001.
        report.stub.stop();
        report.stub = InstagramStub.start(file);
        System.setProperty("instagram.base", report.stub.base());
        report.login("1001");
        report.update();

        report.open(2);
        assertEquals(Arrays.asList("1006"), report.shown());
        // The lost follower is stored with type -1 and shown as not followed.
        assertFalse(report.screen.users.get(report.row("1006")).getBoolean("isFollowing"));
        assertEquals("-1", AccountsScreenTest.column("1006", "type"));
        // followed again from the lost followers' dialog
        AccountsScreenTest.click(report.screen.listView, report.row("1006"));
        // The negative button follows 1006 again; the wait ends when the stored type becomes 2,
        // after the follow request returns.
        AccountsScreenTest.press(report.screen.dialog, DialogInterface.BUTTON_NEGATIVE);
        AccountsScreenTest.waitFor(() -> "2".equals(AccountsScreenTest.column("1006", "type")));
        assertTrue(report.screen.users.get(report.row("1006")).getBoolean("isFollowing"));
        report.screen.consumeBack();
        // new within the last day: leila only
        report.open(3);
        // 1007 was already a follower at the first update, so only 1008 is new within the last
        // day; report 4 lists both.
        assertEquals(Arrays.asList("1008"), report.shown());
        report.screen.consumeBack();
        report.open(4);
        assertEquals(Arrays.asList("1007", "1008"), report.shown());
        report.screen.consumeBack();
        // the white list outlives the update
        report.open(5);
        assertEquals(Arrays.asList("1004"), report.shown());
        // The negative button sets white_list to 0; the positive one opens the user's profile.
        AccountsScreenTest.click(report.screen.listView, 0);
        AccountsScreenTest.press(report.screen.alertDialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", AccountsScreenTest.column("1004", "white_list"));
        AccountsScreenTest.click(report.screen.listView, 0);
        AccountsScreenTest.press(report.screen.alertDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://instagram.com/mina.photo", shadowOf(report.activity).getNextStartedActivity().getDataString());
    }

    // A page with a user missing a field, or a post with no image candidate, ends the update with
    // its error.
    @Test
    public void aMalformedPageEndsTheUpdate() {
        // One handler is shared by all three callbacks, so its progress helper is shown again
        // before each page.
        CheckpointHandler h = new CheckpointHandler(null);
        // A user that has only a pk, and a post whose candidates array is empty.
        String users = "{\"users\": [{\"pk\": 1}], \"big_list\": false}";
        String posts = "{\"items\": [{\"pk\": 1, \"image_versions2\": {\"candidates\": []}}], \"more_available\": false}";
        for (ApiCallback page : new ApiCallback[]{new FollowingCallback(h), new FollowersCallback(h), new PostsCallback(h)}) {
            h.progressHelper.show();
            ShadowToast.reset();
            // The posts callback gets the posts page, and the other two get the users page.
            page.onSuccess(page instanceof PostsCallback ? posts : users);
            ShadowLooper.idleMainLooper();
            // Each page must hide the progress and leave the error toast as the latest toast.
            assertFalse(h.progressHelper.isShowing());
            assertEquals("خطای نامشخص", ShadowToast.getTextOfLatestToast());
        }
    }
}
