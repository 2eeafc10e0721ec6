/*
 * Ends the app's visible screens by finishing the activity that MainActivity last recorded as
 * current.
 */
package selvonex.abbas.app;

public class ExitHelper {

    // Finishes the current activity and every activity below it in its task.
    public static void exit() {
        MainActivity.currentActivity.finishAffinity();
    }
}
