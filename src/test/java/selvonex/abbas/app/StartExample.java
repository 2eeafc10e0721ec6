/*
 * Runs the app's start path as one test and prints where it lands. The instagram.base property
 * sends the app's requests to InstagramStub's loopback port. Idling one second runs the launcher's
 * delayed step. The activity it asked for is built from that same intent, and its visible texts
 * are printed.
 */
package selvonex.abbas.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.stub.InstagramStub;

/**
 * The README's start: runs the Instagram stand-in, then does the launcher's part: starts
 * LauncherActivity from its MAIN/LAUNCHER intent, lets its second pass, starts the screen it asks
 * for, and prints that screen. Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        InstagramStub stub = InstagramStub.start(null);
        // InstagramApi.url reads this property, so every request made during the run goes to the
        // server started just above.
        System.setProperty("instagram.base", stub.base());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(launcher).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Passing the launcher's own intent gives the reached screen any extras the launcher
            // set.
            Activity reached = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("Screen reached: " + screen.getSimpleName());
            print(reached.getWindow().getDecorView());
        } finally {
            stub.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints each non-empty text. A view that is not VISIBLE
     * is skipped together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
