/*
 * Checks the upgrade and about pages of the main activity under Robolectric, starting each test
 * from reset app state with the stored level set to 2. Each test clicks a tab and idles the main
 * looper so the fragment is shown. It then reads views from that fragment's own view through page,
 * since other pages may reuse the same ids. The static billing helper is cleared after each test
 * so a later test does not see this one's helper.
 */
package app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.follow.fetch.Preferences;
import selvonex.abbas.app.AppTestSupport;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAndAboutTest {
    MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // Written with commit before the activity is created, so the activity reads level 2 when
        // it starts.
        Preferences.getInstance().preferences.edit().putInt("u_a_level", 2).commit();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        MainActivity.billingHelper = null;
    }

    // The page's own view (other pages may use the same ids).
    View page(Class<?> type) {
        // Searches the fragments attached to the support fragment manager; when none is of the
        // type, the AssertionError names the type.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError(type);
    }

    @Test
    public void upgradePageShowsPlansLevelAndTheUnpaidBillingAnswer() {
        main.findViewById(R.id.tab_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in answers the billing setup as unavailable: the failure toast, then disposal
        assertTrue(ShadowToast.showedToast("پرداخت ناموفق!"));
        // After the billing failure, both the helper and its listener are null and the stored
        // level is still 2.
        assertNull(MainActivity.billingHelper.helper);
        assertNull(MainActivity.billingHelper.paymentListener);
        assertEquals(2, Preferences.getInstance().preferences.getInt("u_a_level", 0));

        assertEquals("سطح نقره ائی", ((TextView) main.findViewById(R.id.account_status)).getText().toString());
        RecyclerView plans = page(UpgradeFragment.class).findViewById(R.id.recyclerView);
        // There are three plans; position 1 holds the silver one, whose price is shown with a
        // thousands separator.
        assertEquals(3, plans.getAdapter().getItemCount());
        RecyclerView.ViewHolder silver = plans.findViewHolderForAdapterPosition(1);
        assertEquals("ارتقا به نسخه نقره ای", ((TextView) silver.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("5,000", ((TextView) silver.itemView.findViewById(R.id.price)).getText().toString());
        // Tapping the plan ends in a toast, which the next line reads as the latest.
        silver.itemView.performClick();
        assertEquals("به دلیل نمایشی بودن برنامه امکان پرداخت وجود ندارد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndOpensItsLinks() {
        main.findViewById(R.id.tab_about_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View about = page(AboutFragment.class);
        assertTrue(((TextView) about.findViewById(R.id.name)).getText().toString().endsWith("نسخه: 2"));
        about.findViewById(R.id.telegram).performClick();
        // Each link tap starts a view intent, read back with getNextStartedActivity.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://t.me/example_dev", link.getDataString());
        about.findViewById(R.id.star).performClick();
        assertEquals("bazaar://details?id=example.jdoe.unfollowyab", shadowOf(main).getNextStartedActivity().getDataString());
        // with no store app to open it
        shadowOf(main.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws, and the
        // app answers with a toast.
        about.findViewById(R.id.star).performClick();
        assertEquals("برنامه بازار روی دستگاه نصب نیست.", ShadowToast.getTextOfLatestToast());
    }
}
