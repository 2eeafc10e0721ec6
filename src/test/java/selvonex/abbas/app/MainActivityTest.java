/*
 * Drives MainActivity under Robolectric. Tab clicks move the ViewPager among pages 0 to 3, and the
 * help button shows a dialog whose text depends on the page; on page 3 the button is hidden. The
 * account status opens the upgrade page depending on u_a_level. A drag on the last page leaves it
 * in place, and pages restored after recreation are the very objects held in the static tab
 * fields. Back presses first close the menu, then need two presses within 2 s to finish, and
 * logout removes the stored account. Every test starts from reset singletons and an activity built
 * and idled in setUp.
 */
package selvonex.abbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.accounts.AccountsScreen;
import app.accounts.ListScreen;
import app.database.AccountDatabase;
import app.follow.fetch.Preferences;
import app.stub.InstagramStub;
import selvonex.abbas.unfollowyab.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // billingHelper is static, so it is cleared to keep a later test's activity from finding
        // this test's helper.
        MainActivity.billingHelper = null;
    }

    /**
     * Idling after the click runs whatever the click posted, such as a page change or a dialog,
     * before the assertions read it.
     */
    void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message view of the newest dialog, so a help click that showed no new dialog would
     * return the text of an older one.
     */
    String help() {
        click(R.id.help);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void tabsShowTheirPagesAndHelp() {
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(help().startsWith("برای نمایش آمار نیاز هست"));
        click(R.id.tab_statistics);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(help().startsWith("-نیاز هست برای نمایش آمار"));
        click(R.id.tab_upgrade);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(help().startsWith("سطح عادی:"));
        click(R.id.tab_about_us);
        assertEquals(3, main.viewPager.getCurrentItem());
        // Page 3 hides the help button, and going back to page 0 shows it again.
        assertEquals(View.GONE, main.findViewById(R.id.help).getVisibility());
        click(R.id.tab_home);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.help).getVisibility());

        // the account status opens the upgrade page only below the gold level
        Preferences.getInstance().preferences.edit().putInt("u_a_level", 3).commit();
        click(R.id.account_status);
        assertEquals(0, main.viewPager.getCurrentItem());
        Preferences.getInstance().preferences.edit().putInt("u_a_level", 2).commit();
        click(R.id.account_status);
        assertEquals(2, main.viewPager.getCurrentItem());
    }

    @Test
    public void aDragKeepsThePage() {
        click(R.id.tab_about_us);
        long time = android.os.SystemClock.uptimeMillis();
        int width = main.viewPager.getWidth();
        // The width is positive only after layout. A zero width would put every move at x = 10 and
        // test nothing.
        assertTrue(width > 0);
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Each move steps right by width/12 every 10 ms. With a width of 1000, x runs 93, 176, …
        // 843, a rightward drag of over four fifths of the page that a plain ViewPager would turn
        // into a change to page 2.
        for (int i = 1; i <= 10; i++)
            main.viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, 10 + width * i / 12, 100, 0));
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 10 + width * 10 / 12, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.viewPager.getCurrentItem());
    }

    @Test
    public void aRecreatedScreenServesItsOwnTabs() {
        // recreate destroys and rebuilds the activity, and the fragment manager brings back the
        // old pages. The loop requires those restored pages to be the same objects as the static
        // followersTab and statisticsTab.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        for (Fragment page : again.getSupportFragmentManager().getFragments()) {
            if (page instanceof AccountsScreen)
                assertSame(page, MainActivity.followersTab);
            if (page instanceof ListScreen)
                assertSame(page, MainActivity.statisticsTab);
        }
        // Help must still show its dialog on the recreated activity.
        again.findViewById(R.id.help).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesMenuThenExitsOnSecondPressWithinTwoSeconds() {
        click(R.id.tab_upgrade);
        click(R.id.more);
        assertTrue(main.menuPopup.isShowing());
        // The first press only closes the popup. The second only opens the 2 s window, so the
        // activity keeps running.
        main.onBackPressed();
        assertFalse(main.menuPopup.isShowing());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // a press more than 2 s after the last one only starts a new window
        main.lastBackPressTime = System.currentTimeMillis() - 2500;
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press follows the previous one within 2 s, so it finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsDataAndReturnsToLogin() throws Exception {
        // The server is needed only to produce a valid cookie header for storeAccount, so it is
        // stopped before any click.
        InstagramStub stub = InstagramStub.start(null);
        AppTestSupport.storeAccount(stub);
        stub.stop();
        click(R.id.more);
        main.menuPopup.getContentView().findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // In this dialog the negative button confirms the logout. Idling lets its handler run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // queryAccounts(true) must be false once the logout has removed the account.
        assertFalse(AccountDatabase.getInstance().queryAccounts(true));
        // Launching again must now land on the login screen, since no stored account is left.
        assertEquals(LoginActivity.class.getName(), LauncherActivityTest.launch().getComponent().getClassName());
    }
}
