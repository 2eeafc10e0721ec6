/*
 * Checks the post downloader in the main activity's menu against the stub server. setUp resets app
 * state, starts the stub and sets only the session cookie header, all before the activity is
 * built. download opens the link dialog from the menu popup and taps its button with a link. The
 * same button first fetches the post into the dialog and, when tapped again, saves the image. One
 * test leaves the storage permission ungranted; the other grants it and follows a link through to
 * a saved file.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.network.InstagramApi;
import app.stub.InstagramStub;
import selvonex.abbas.app.AppTestSupport;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

@RunWith(RobolectricTestRunner.class)
public class PostDownloadTest {
    InstagramStub stub;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        stub = InstagramStub.start(null);
        System.setProperty("instagram.base", stub.base());
        InstagramApi.getInstance().sessionCookies.cookieHeader = stub.cookieHeader("1001");
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("instagram.base");
        stub.stop();
        // The static field is cleared so the next test's activity does not reuse this helper.
        MainActivity.billingHelper = null;
    }

    // Opens the link dialog from the menu and taps its download button with the given link.
    void download(String link) {
        main.findViewById(R.id.more).performClick();
        main.menuPopup.getContentView().findViewById(R.id.downloader).performClick();
        // The dialog's url field is filled before its button is tapped.
        main.helpDialog.<TextView>findViewById(R.id.url).setText(link);
        main.helpDialog.findViewById(R.id.download).performClick();
    }

    @Test
    public void withoutPermissionItIsAskedFor() {
        main.findViewById(R.id.more).performClick();
        main.menuPopup.getContentView().findViewById(R.id.downloader).performClick();
        // Without the storage permission, the menu item only requests it, with request code 1398,
        // and no dialog is made.
        assertEquals(1398, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(main.helpDialog);
    }

    @Test
    public void linkIsCheckedThenThePostIsSaved() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download("");
        assertEquals("آدرس نمی تواند خالی باشد.", ShadowToast.getTextOfLatestToast());
        // A link on another host is refused.
        download("https://example.com/p/CsTa001/");
        assertEquals("آدرس اشتباه است.", ShadowToast.getTextOfLatestToast());

        // A post link with a query string is accepted; the wait toast shows while the post loads
        // in the background.
        download("https://www.instagram.com/p/CsTa001/?igshid=x");
        assertEquals("چند لحظه صبر کنید...", ShadowToast.getTextOfLatestToast());
        // The dialog gains its picture view once the post arrives, and its text view shows the
        // post's text.
        AppTestSupport.await(() -> main.helpDialog.findViewById(R.id.pic) != null);
        assertEquals("first post", main.helpDialog.<TextView>findViewById(R.id.text).getText().toString());
        // A second tap on the same button saves the image.
        main.helpDialog.findViewById(R.id.download).performClick();
        AppTestSupport.await(() -> ShadowToast.getTextOfLatestToast().contains("Unfollowyab"));
        assertEquals("تصویر با موفقیت در پوشه ای Unfollowyab ذخیره شد.", ShadowToast.getTextOfLatestToast());

        // Exactly one file lands in the Unfollowyab folder under the public Pictures directory,
        // and its name ends in .jpg.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Unfollowyab").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // The bytes are checked, not only the name: the file must start with the four PNG
        // signature bytes.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved[0])) {
            in.read(head);
        }
        assertArrayEquals(png, head);
    }
}
