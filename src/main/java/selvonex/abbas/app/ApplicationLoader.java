/*
 * Exposes the application context through a static field, set in onCreate before any activity
 * starts, so other classes can reach it without their own context.
 */
package selvonex.abbas.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        // Kill the process when running under a different package name
        if (!context.getPackageName().equals("example.jdoe.unfollowyab")) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
