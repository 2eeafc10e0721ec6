/*
 * Handles taps on the accounts screen's tabs. If the per-user preference it reads first is empty,
 * it clicks the last_check view instead. Otherwise it stores a new BackgroundWorker on the screen,
 * shows the screen's progress dialog and starts a job chosen by position. Each job gets this
 * listener so it can reach the screen.
 */
package app.accounts;

import app.util.Toaster;
import app.adapters.ItemClickListener;
import app.follow.fetch.BackgroundWorker;
import app.follow.fetch.Preferences;

import selvonex.abbas.unfollowyab.R;

public class TabSelectListener implements ItemClickListener {
    public final AccountsScreen screen;

    @Override
    public void onItemClick(int position) {
        // Nothing checked yet for this user: start a check first
        if (Preferences.getInstance().get("l_t_u_h_" + Toaster.getUserId()).isEmpty()) {
            screen.rootView.findViewById(R.id.last_check).performClick();
        }else {
            BackgroundWorker.Job job;
            BackgroundWorker worker;
            // Positions 0 to 4 each map to their own job class, and any other position, including
            // a negative one, gets LoadUsersTask.
            if (position == 0) {
                // Assigning screen.worker replaces the screen's reference to any earlier worker.
                screen.worker = new BackgroundWorker();
                screen.progressDialog.show();
                worker = screen.worker;
                job = new UserLoadTask(this, position);
            } else if (position == 1) {
                screen.worker = new BackgroundWorker();
                screen.progressDialog.show();
                worker = screen.worker;
                job = new AccountLoader(this, position);
            } else if (position == 2) {
                screen.worker = new BackgroundWorker();
                screen.progressDialog.show();
                worker = screen.worker;
                job = new UserListLoader(this, position);
            } else if (position == 3) {
                screen.worker = new BackgroundWorker();
                screen.progressDialog.show();
                worker = screen.worker;
                job = new FollowerLoadTask(this, position);
            } else if (position == 4) {
                screen.worker = new BackgroundWorker();
                screen.progressDialog.show();
                worker = screen.worker;
                job = new NotFollowingLoadTask(this, position);
            } else {
                screen.worker = new BackgroundWorker();
                screen.progressDialog.show();
                worker = screen.worker;
                job = new LoadUsersTask(this, position);
            }
            // The progress dialog shown above stays up until the job closes it, as
            // LoadUsersTask.onResult does.
            worker.start(job);
        }
    }

    public TabSelectListener(AccountsScreen screen) {
        this.screen = screen;
    }
}
