/*
 * Tests MainActivity's followers screen end to end under Robolectric, with every Instagram request
 * sent to an InstagramStub server through the instagram.base property. Each test starts from a
 * reset app with sara's session stored. It then uses update to refresh the lists, open and click
 * to act through the real views, and waitFor to let the single request thread and the main looper
 * finish their work. Results are checked three ways: the pks in the list shown, the type and flag
 * columns of the users table, and the toasts and dialogs the screen raises.
 */
package app.accounts;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AccountDatabase;
import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import app.network.SessionCookies;
import app.stub.InstagramStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import selvonex.abbas.app.AppTestSupport;
import selvonex.abbas.app.LoginActivity;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

/**
 * The followers report against the stand-in's default data: sara (1001) follows 1002 to 1005 and
 * is followed by 1002, 1003, 1006 and 1007 (whose follow and unfollow answer "blocked"); she may
 * follow 5 accounts at most.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsScreenTest {
    /**
     * Compared with the toast that a successful follow or unfollow shows.
     */
    public static final String DONE = "\u0627\u0646\u062c\u0627\u0645 \u0634\u062f";
    /**
     * The toast shown when an opened category has no rows.
     */
    public static final String NOTHING = "\u0645\u0648\u0631\u062f\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.";
    public InstagramStub stub;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public AccountsScreen screen;

    @Before
    public void setUp() throws Exception {
        start(null);
    }

    @After
    public void tearDown() {
        // Clearing instagram.base lets url return the real addresses again for whatever test runs
        // next.
        stub.stop();
        AccountDatabase.getInstance().close();
        System.clearProperty("instagram.base");
    }

    // The stand-in on data (null: the default), sara's stored session, the main screen.
    public void start(Path data) throws Exception {
        AppTestSupport.reset();
        stub = InstagramStub.start(data);
        // The base is set before the account is stored and before the activity is built, so every
        // request goes to the stub. The account is stored first so that MainActivity starts with
        // sara logged in.
        System.setProperty("instagram.base", stub.base());
        login("1001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // followersTab is static, so it is read only after setup has created the screen.
        screen = (AccountsScreen) MainActivity.followersTab;
    }

    public void login(String userId) {
        SessionCookies cookies = InstagramApi.getInstance().sessionCookies;
        cookies.loggedInUserId = userId;
        // The header comes from the stub, and the csrf token is extracted after it is set, in the
        // same order WebLoginActivity uses.
        cookies.cookieHeader = stub.cookieHeader(userId);
        cookies.extractCsrfToken();
        AccountDatabase.getInstance().saveAccount(userId, "user" + userId, "", "", "0", "0", "0", cookies.cookieHeader);
        Preferences.getInstance().put("i_l_u_i", userId);
    }

    public void update() {
        // Emptying l_t_u_h_1001 first gives waitFor a change to watch: the key becomes non-empty
        // again only once the refresh started by last_check has written it.
        Preferences.getInstance().put("l_t_u_h_1001", "");
        activity.findViewById(R.id.last_check).performClick();
        waitFor(() -> !Preferences.getInstance().get("l_t_u_h_1001").isEmpty());
    }

    // Opens a category from the menu and waits for its list, or for the toast of an empty one.
    public void open(int category) {
        // Clearing the toasts first means a leftover NOTHING toast cannot end the wait early.
        ShadowToast.reset();
        click(screen.menuView, category);
        // The wait ends either when the screen's state becomes the category or when a toast
        // appears, which is what happens for an empty category.
        waitFor(() -> screen.getState() == category || ShadowToast.getTextOfLatestToast() != null);
    }

    public static void click(RecyclerView list, int position) {
        // Measuring 480 by 4000 pixels before layout gives the RecyclerView room to bind every row
        // these tests use, so findViewHolderForAdapterPosition finds the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs whatever the click posted to the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    // The row of pk in the list shown
    public int row(String pk) {
        for (int i = 0; i < screen.users.size(); i++)
            if (pk.equals(screen.users.get(i).getString("pk")))
                return i;
        // A pk that is not in the list fails the test, with that pk as the message.
        throw new AssertionError(pk);
    }

    public List<String> shown() {
        List<String> pks = new ArrayList<>();
        // Rows without a pk are left out, and the sort lets tests compare against a list in pk
        // order.
        for (Bundle user : screen.users)
            if (user.containsKey("pk"))
                pks.add(user.getString("pk"));
        Collections.sort(pks);
        return pks;
    }

    public static String column(String pk, String column) {
        Cursor cursor = AccountDatabase.getInstance().getReadableDatabase()
                .rawQuery("select " + column + " from users where ui = '1001' and pk = ?", new String[]{pk});
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    public static void waitFor(BooleanSupplier done) {
        // At most 300 rounds of a 20 ms real sleep, about 6 seconds, give the request thread time
        // to work. Each round also runs main-looper tasks for up to 100 ms of looper time, which
        // is where runOnUiThread results land.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
        // Checks once more after the loop, so a condition that was never met fails here instead of
        // passing silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void updateFillsEveryCategory() {
        // before the first update a category starts one
        click(screen.menuView, 0);
        waitFor(() -> !Preferences.getInstance().get("l_t_u_h_1001").isEmpty());
        // follower_count 4 counts 1002, 1003, 1006 and 1007, the followers in the stub's default
        // data.
        assertEquals("4", Preferences.getInstance().get("follower_count"));

        open(0);
        assertEquals(Arrays.asList("1002", "1003"), shown());
        assertEquals(0, screen.getState());
        assertEquals(screen.tabTitles[0], MainActivity.titleView.getText().toString());
        // The first back closes the open category and returns the state to -1. With no category
        // open, back is not consumed.
        assertTrue(screen.consumeBack());
        assertEquals(-1, screen.getState());
        assertFalse(screen.consumeBack());

        open(1);
        // Category 1 holds the accounts sara follows that do not follow her back: 1004 and 1005.
        assertEquals(Arrays.asList("1004", "1005"), shown());
        screen.consumeBack();
        open(2);
        assertEquals(NOTHING, ShadowToast.getTextOfLatestToast());
        assertEquals(-1, screen.getState());
        // on the first update every follower is new
        open(3);
        assertEquals(Arrays.asList("1002", "1003", "1006", "1007"), shown());
        screen.consumeBack();
        open(4);
        // Category 4 holds the followers sara does not follow: 1006 and 1007.
        assertEquals(Arrays.asList("1006", "1007"), shown());
        screen.consumeBack();
        open(5);
        assertEquals(NOTHING, ShadowToast.getTextOfLatestToast());
    }

    public AlertDialog dialogOf(AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        return dialog;
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static void addFan(String pk) {
        // Type 0 with ui 1001 makes pk a follower that sara does not follow, the same type 1006
        // has before it is followed.
        AccountDatabase.getInstance().getWritableDatabase().execSQL(
                "insert into users (pk, username, full_name, type, ui) values (?, 'u', 'U', 0, '1001')", new Object[]{pk});
    }

    @Test
    public void followAndUnfollowWriteTheirTypes() {
        update();
        // a new follower not followed back: the button says follow, and a follow makes it mutual
        open(3);
        click(screen.listView, row("1006"));
        assertEquals("\u0641\u0627\u0644\u0648", dialogOf(screen.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(screen.dialog, DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
        // In the users table, following back turns type 0 into 1.
        assertEquals("1", column("1006", "type"));
        // a mutual new follower unfollowed: it follows you only, and is no lost follower
        ShadowToast.reset();
        click(screen.listView, row("1002"));
        press(screen.dialog, DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", column("1002", "type"));
        // After the unfollow, 1002 has type 0, the follower-only type, while its follow column
        // stays 1.
        assertEquals("1", column("1002", "follow"));
        screen.consumeBack();
        open(0);
        // 1002 leaves category 0, and the newly followed 1006 joins it.
        assertEquals(Arrays.asList("1003", "1006"), shown());
        screen.consumeBack();
        open(2);
        assertEquals(NOTHING, ShadowToast.getTextOfLatestToast());

        // not following back: the dialog's unfollow
        open(1);
        click(screen.listView, row("1004"));
        screen.actionDialog.findViewById(R.id.unfollow).performClick();
        // -1 is the type an unfollow writes for an account that did not follow back, and the row
        // also leaves the list straight away.
        waitFor(() -> "-1".equals(column("1004", "type")));
        assertEquals(Arrays.asList("1005"), shown());
        screen.consumeBack();

        // the stand-in's lists agree
        update();
        open(0);
        assertEquals(Arrays.asList("1003", "1006"), shown());
        screen.consumeBack();
        open(1);
        assertEquals(Arrays.asList("1005"), shown());
    }

    @Test
    public void everyAnswerOfAFollow() {
        update();
        // With 1008 and 9999 added, category 4 lists 1006, 1007, 1008 and 9999.
        addFan("1008");
        addFan("9999");
        open(4);
        // done
        follow("1006");
        waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", column("1006", "type"));
        assertEquals(Arrays.asList("1007", "1008", "9999"), shown());
        // sara now follows 5, the most the stand-in allows
        follow("1008");
        waitFor(() -> screen.dialog != null && screen.dialog.isShowing());
        assertTrue(message(screen.dialog).startsWith("\u0638\u0631\u0641\u06cc\u062a"));
        screen.dialog.dismiss();
        follow("1007");
        // 1007 answers "blocked" in the stub's data, so a different dialog appears.
        waitFor(() -> screen.dialog.isShowing());
        assertTrue(message(screen.dialog).startsWith("\u0627\u06cc\u0646\u0633\u062a\u0627\u06af\u0631\u0627\u0645"));
        screen.dialog.dismiss();
        // any other answer
        follow("9999");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("\u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631"));
        // A refused follow leaves the type at 0.
        assertEquals("0", column("9999", "type"));
        // a lost session: logged out, and the screen closes
        InstagramApi.getInstance().sessionCookies.cookieHeader = "sessionid=gone; csrftoken=x";
        InstagramApi.getInstance().sessionCookies.extractCsrfToken();
        follow("1008");
        waitFor(activity::isFinishing);
        assertFalse(AccountDatabase.getInstance().queryAccounts(false));
        assertTrue(AccountDatabase.getInstance().queryAccounts(true));
    }

    public void follow(String pk) {
        ShadowToast.reset();
        click(screen.listView, row(pk));
        // For category 4 rows, the confirmation is alertDialog, and its negative button sends the
        // follow.
        press(screen.alertDialog, DialogInterface.BUTTON_NEGATIVE);
    }

    public static void put(String key, int value) {
        // Written straight into the underlying SharedPreferences as an int, the same way sum reads
        // u_c_u_f_sum back with getInt.
        Preferences.getInstance().preferences.edit().putInt(key, value).apply();
    }

    public static int sum() {
        // Gives 0 when the key has never been written.
        return Preferences.getInstance().preferences.getInt("u_c_u_f_sum", 0);
    }

    @Test
    public void bulkUnfollowSkipsTheWhiteList() {
        // Level 3 is the level these bulk tests run at; freeLevelStopsAt200 runs the same action
        // at the default level.
        put("u_a_level", 3);
        update();
        // 1008, with type 2, joins category 1, which then lists 1004, 1005 and 1008.
        AccountDatabase.getInstance().getWritableDatabase().execSQL(
                "insert into users (pk, username, full_name, type, ui) values ('1008', 'u', 'U', 2, '1001')");
        open(1);
        click(screen.listView, row("1005"));
        screen.actionDialog.findViewById(R.id.white_list).performClick();
        assertEquals("1", column("1005", "white_list"));

        // stopped after the first of the two rows it unfollows: the white-listed row is no part of
        // the progress
        click(screen.listView, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.progress_stop).performClick();
        waitFor(() -> !screen.working);
        assertEquals("-1", column("1004", "type"));
        assertEquals("2", column("1005", "type"));
        assertEquals("2", column("1008", "type"));
        // One row done out of the two the batch unfollows (1004 and 1008) gives 50%.
        assertEquals("50%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_percent)).getText().toString());
        assertEquals(1, sum());
        assertSame(screen.waitDialog, screen.progressDialog);
        assertFalse(dialogShowing(R.id.progress_stop));
        screen.consumeBack();
        open(5);
        // Category 5 lists the white-listed 1005.
        assertEquals(Arrays.asList("1005"), shown());
    }

    @Test
    public void bulkFollowStops() {
        put("u_a_level", 3);
        update();
        open(4);
        click(screen.listView, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.progress_stop).performClick();
        // followingAll turns false when the batch ends, here after the follow that was in flight
        // when stop was pressed.
        waitFor(() -> !screen.followingAll);
        assertEquals("1", column("1006", "type"));
        assertEquals("0", column("1007", "type"));
        assertEquals(Arrays.asList("1007"), shown());
        assertEquals(1, sum());
        assertFalse(dialogShowing(R.id.progress_stop));
        assertSame(screen.waitDialog, screen.progressDialog);
    }

    @Test
    public void freeLevelStopsAt200() {
        // 199 plus one follow reaches 200, where the default level stops the batch before it gets
        // to 1007.
        put("u_c_u_f_sum", 199);
        update();
        open(4);
        click(screen.listView, 0);
        waitFor(() -> !screen.followingAll);
        assertEquals(200, sum());
        assertEquals("1", column("1006", "type"));
        assertEquals("0", column("1007", "type"));
        assertTrue(message(dialogOf(screen.dialog)).startsWith("\u064e\u0634\u0645\u0627"));
        // it offers the upgrade
        press(screen.dialog, DialogInterface.BUTTON_POSITIVE);
        // The upgrade offer switches the pager to page 2.
        assertEquals(2, activity.viewPager.getCurrentItem());
        // the next batch is refused with the same offer
        click(screen.listView, 0);
        assertTrue(message(dialogOf(screen.alertDialog)).startsWith("\u064e\u0634\u0645\u0627"));
        assertFalse(screen.followingAll);
    }

    @Test
    public void aFailedLastRowEndsTheBatch() {
        put("u_a_level", 3);
        update();
        // the last row of each batch is 9999, whom the stand-in refuses as no user
        AccountDatabase.getInstance().getWritableDatabase().execSQL("delete from users where pk = '1007'");
        addFan("9999");
        open(4);
        click(screen.listView, 0);
        waitFor(() -> !screen.followingAll);
        assertEquals("1", column("1006", "type"));
        assertEquals("0", column("9999", "type"));
        // The progress dialog closes even though the last follow failed.
        assertFalse(dialogShowing(R.id.progress_stop));
        screen.consumeBack();

        // With type 2, 9999 moves to category 1, where it is again the last row.
        AccountDatabase.getInstance().getWritableDatabase().execSQL("update users set type = 2 where pk = '9999'");
        open(1);
        click(screen.listView, 0);
        waitFor(() -> !screen.working);
        assertEquals("-1", column("1005", "type"));
        assertEquals("2", column("9999", "type"));
        assertFalse(dialogShowing(R.id.progress_stop));
    }

    public static boolean dialogShowing(int viewId) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only if it holds viewId, so another dialog shown
        // on top counts as not showing.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    @Test
    public void accountsRowSwitchesAndAdds() {
        // A second stored account makes the row show three items: item 1, clicked below, switches
        // to that account, and item 2 is the add slot.
        AccountDatabase.getInstance().saveAccount("1002", "ali.rezaei", "Ali Rezaei", "", "1", "2", "2", stub.cookieHeader("1002"));
        screen.refresh();
        RecyclerView row = activity.findViewById(R.id.accounts_row);
        assertEquals(3, row.getAdapter().getItemCount());

        // the free level stores one account: the add slot only says so
        click(row, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("برای افزودن حساب بیشتر حساب خود را ارتقا دهید.", ShadowToast.getTextOfLatestToast());
        // Level 1 is enough for the add slot to open LoginActivity.
        put("u_a_level", 1);
        click(row, 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // back from that login screen, the main screen is the current one again
        controller.pause();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.stop();
        login.get().onBackPressed();
        login.pause();
        controller.restart().resume();
        login.stop().destroy();
        assertSame(activity, MainActivity.currentActivity);
        activity.findViewById(R.id.tab_home).performClick();

        click(row, 1);
        SessionCookies session = InstagramApi.getInstance().sessionCookies;
        assertEquals("1002", Preferences.getInstance().get("i_l_u_i"));
        assertEquals("1002", session.loggedInUserId);
        assertEquals("ali.rezaei", Preferences.getInstance().get("username"));
        assertTrue(session.cookieHeader.contains("ds_user_id=1002"));
        // The csrf token must equal everything after csrftoken= in the new header.
        assertEquals(session.cookieHeader.replaceAll(".*csrftoken=", ""), session.csrfToken);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Switching starts a new MainActivity and finishes the old one.
        assertTrue(activity.isFinishing());
    }
}
