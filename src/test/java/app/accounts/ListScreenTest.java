/*
 * Drives the statistics page through the app's own UI against a stub server whose data is edited
 * for each run, then checks which rows each report lists. setUp writes the edited data to a temp
 * file, points the API at the stub, logs in as 1001, runs the followers update and then the
 * statistics update, and only after that do tests tap menu items. open, tap and waitFor do the
 * tapping: each click is followed by idling the main looper, and waitFor polls because the network
 * work finishes on other threads. tearDown closes the database and drops the singletons so the
 * next test starts from empty state.
 */
package app.accounts;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AccountDatabase;
import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import app.network.SessionCookies;
import app.stub.InstagramStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

/**
 * The statistics page on what both updates stored from the stand-in: its default data, except that
 * 1006 (who liked and commented on post 5001) no longer follows sara (1001). Followers are then
 * 1002 and 1003 (mutual) and 1007; posts 5001 (liked by 1002, 1003, 1006), 5002 (by 1002), 5003
 * (commented on by 1007 and 1002, on the second page of posts).
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
    private InstagramStub stub;
    private MainActivity activity;
    private ListScreen screen;

    @Before
    public void setUp() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "server", "data.json")), UTF_8));
        // Entries are removed by position, so the stub's data must keep that pair at index 6.
        data.getJSONArray("follows").remove(6); // ["1006", "1001"]
        // post 5003, on the second page of posts, gets comments by 1007 and 1002
        JSONObject third = data.getJSONArray("posts").getJSONObject(2);
        third.remove("comments_disabled");
        third.put("comments", new JSONArray("[{\"user\": \"1007\", \"text\": \"a\"}, {\"user\": \"1002\", \"text\": \"b\"}]"));
        // The edited data goes to a temp file that the stub is started from; the file is deleted
        // when the JVM exits.
        Path file = Files.createTempFile("stats", ".json");
        Files.write(file, data.toString().getBytes(UTF_8));
        file.toFile().deleteOnExit();
        stub = InstagramStub.start(file);
        // Set before the activity is built, so every request the app makes goes to the stub.
        System.setProperty("instagram.base", stub.base());
        SessionCookies cookies = InstagramApi.getInstance().sessionCookies;
        cookies.loggedInUserId = "1001";
        cookies.cookieHeader = stub.cookieHeader("1001");
        cookies.extractCsrfToken();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the followers report's update, then the statistics page's own (its menu's last item)
        activity.findViewById(R.id.last_check).performClick();
        // The first update counts as done once the preference under this key is non-empty; the
        // statistics update must not start before then.
        waitFor(() -> !Preferences.getInstance().get("l_t_u_h_1001").isEmpty());
        activity.findViewById(R.id.tab_statistics).performClick();
        screen = (ListScreen) MainActivity.statisticsTab;
        tap(ListScreen.titles.length - 1);
        // Setup ends only after this toast, so every test reads the statistics stored in this run.
        waitFor(() -> "آمار بروزرسانی شد.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void tearDown() {
        stub.stop();
        System.clearProperty("instagram.base");
        // the next test has a new application: no singleton may keep this one's tables or preferences
        AccountDatabase.getInstance().close();
        AccountDatabase.instance = null;
        Preferences.instance = null;
    }

    @Test
    public void postsByLikesOpenTheFollowersWhoDidNotLikeOne() {
        // Report 0 lists the posts in the order 5001, 5002, 5003.
        open(0);
        assertEquals(Arrays.asList("5001", "5002", "5003"), values(screen.posts, "pk"));
        // Position 1 is post 5002, liked only by 1002, so of the followers 1002, 1003 and 1007 the
        // list keeps 1003 and 1007. State 10 marks that filtered list, and the pks are sorted
        // because the test does not fix their order.
        tap(1);
        waitFor(() -> screen.getState() == 10);
        assertEquals(Arrays.asList("1003", "1007"), sorted(values(screen.filteredUsers, "pk")));

        // the user's dialog opens the profile of the row in the post's list
        tap(screen.filteredUsers.indexOf(find(screen.filteredUsers, "1007")));
        // The dialog is read from the screen's field right after the tap, which has already idled
        // the main looper.
        AlertDialog dialog = screen.dialog;
        assertTrue(dialog.isShowing());
        // the user's picture, loaded from the stand-in, becomes the dialog's icon
        waitFor(() -> ((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable() != null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the started activity is read back.
        ShadowLooper.idleMainLooper();
        assertEquals("https://instagram.com/spam.page", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back goes one step at a time: from the filtered list (state 10) to report 0 with
        // filteredUsers cleared, then to the menu (state -1). At the menu, consumeBack returns
        // false.
        assertTrue(screen.consumeBack());
        assertEquals(0, screen.getState());
        assertNull(screen.filteredUsers);
        assertTrue(screen.consumeBack());
        assertEquals(-1, screen.getState());
        assertFalse(screen.consumeBack());
    }

    @Test
    public void likersAndCommentersAreCountedMostFirst() {
        open(2);
        // 1002 liked 5001 and 5002, so its total of 2 puts it first. 1003 and 1006 each liked only
        // 5001 and tie at 1, so they are compared after sorting.
        assertEquals("1002", screen.users.get(0).getString("pk"));
        assertEquals("2", screen.users.get(0).getString("total"));
        assertEquals(Arrays.asList("1003", "1006"), sorted(values(screen.users.subList(1, 3), "pk")));
        // Returns to the menu before the next report, since open taps the menu's rows.
        screen.consumeBack();
        // the comments of both pages of posts
        open(3);
        // The comment counts include post 5003, which comes from the second page of posts; totals
        // run in descending order.
        assertEquals("1002", screen.users.get(0).getString("pk"));
        assertEquals(Arrays.asList("2", "1", "1", "1"), values(screen.users, "total"));
    }

    @Test
    public void followersWhoNeverLiked() {
        // Followers 1002, 1003 and 1007 set against likers 1002, 1003 and 1006 leave 1007, who
        // only commented.
        open(4);
        assertEquals(Arrays.asList("1007"), values(screen.users, "pk"));
        screen.consumeBack();
        // both mutual followers liked a post
        open(6);
        // With nothing to list, the state stays at the menu's -1 and the empty-report toast is the
        // latest one.
        assertEquals(-1, screen.getState());
        assertEquals("\u0645\u0648\u0631\u062f\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonFollowersWhoLikedOrCommented() {
        // 1006 liked and commented on 5001 but no longer follows, so both reports list only 1006.
        open(8);
        assertEquals(Arrays.asList("1006"), values(screen.users, "pk"));
        screen.consumeBack();
        open(9);
        assertEquals(Arrays.asList("1006"), values(screen.users, "pk"));
    }

    // Taps a menu item and waits for its report, or for the toast of an empty one.
    private void open(int report) {
        // Cleared first so that a toast from an earlier step can't end the wait.
        ShadowToast.reset();
        tap(report);
        // The wait ends when either the state reaches the report's position or any toast appears.
        waitFor(() -> screen.getState() == report || ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Lays the list out at 480 by 4000 pixels so the rows are bound to view holders.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the click
     * would then throw. Idling afterwards runs what the click posted.
     */
    private void tap(int position) {
        RecyclerView list = screen.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 200 times; each round is a 20 ms sleep and then a 100 ms advance of the main
     * looper, so about 4 seconds of sleep at most. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first row whose pk matches, or null when none does.
     */
    private static Bundle find(List<Bundle> rows, String pk) {
        for (Bundle row : rows)
            if (pk.equals(row.getString("pk")))
                return row;
        return null;
    }

    /**
     * Keeps the rows' order; a row that lacks the key adds null.
     */
    private static List<String> values(List<Bundle> rows, String key) {
        List<String> values = new ArrayList<>();
        for (Bundle row : rows)
            values.add(row.getString(key));
        return values;
    }

    /**
     * Sorts in place by natural order and returns the same list.
     */
    private static List<String> sorted(List<String> values) {
        values.sort(null);
        return values;
    }
}
