/*
 * Checks that LoginActivity's login button starts WebLoginActivity only while the terms box is
 * checked. A click before that shows a toast and starts nothing. Closing the terms dialog with its
 * negative button leaves the box unchecked and the button still blocked. Accepting the terms with
 * the positive button finally lets the click through.
 */
package selvonex.abbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selvonex.abbas.unfollowyab.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void loginOpensOnlyWhileTermsAreAccepted() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.go_to_login).performClick();
        // A null here means no activity was started since the last read, because
        // getNextStartedActivity consumes what it returns.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("لطفا ابتدا شرایط را تائید کنید.", ShadowToast.getTextOfLatestToast());

        // the second view checks the box, which shows the terms; their close button unchecks it
        login.findViewById(R.id.checkBox2).performClick();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button handler runs through a message on the main looper, so the looper is
        // idled before the box is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.termsCheckBox.isChecked());
        login.findViewById(R.id.go_to_login).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());

        // Here setChecked is used rather than a click, because the check change itself shows the
        // terms dialog again. Its positive button is what lets the next login click open the web
        // login.
        login.termsCheckBox.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        login.findViewById(R.id.go_to_login).performClick();
        assertEquals(WebLoginActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
