/*
 * Runs one Job on its own thread and hands the job's list of bundles back to the UI thread of
 * MainActivity.currentActivity. Use start(Job) rather than plain start(), so the job is set before
 * run() reads it. The result is dropped when the worker is cancelled or no activity is current.
 */
package app.follow.fetch;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import selvonex.abbas.app.MainActivity;

public class BackgroundWorker extends Thread {
    public interface Job {
        ArrayList<Bundle> run();

        void onResult(ArrayList<Bundle> result);
    }

    public Job worker;
    public ArrayList<Bundle> result;
    /**
     * Checked only after the job has returned, so setting it cannot stop a running job; it only
     * keeps onResult from being called.
     */
    public boolean cancelled;

    synchronized public void start(Job worker) {
        this.worker = worker;
        super.start();
    }

    @Override
    public void run() {
        setName(BackgroundWorker.class.getName());
        result = worker.run();
        // deliver the result on the UI thread unless cancelled
        if (!cancelled) {
            Activity activity = MainActivity.currentActivity;
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        worker.onResult(result);
                    }
                });
        }
    }
}
