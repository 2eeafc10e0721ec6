/*
 * Runs the statistics tab. The menu, a grid of posts or a list of users is shown in one
 * RecyclerView by swapping its layout manager and adapter. state records which of these is up, and
 * drives the title and the back button. A choice runs load, which builds one SQL query in query
 * off the UI thread and passes the rows to show. show installs the grid or list and sets state. A
 * tap on a user opens a dialog built from the row, which showUser reads from filteredUsers when
 * that is set and from users otherwise.
 */
package app.accounts;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GridAdapter;
import app.adapters.TabAdapter;
import app.adapters.UserListAdapter;
import app.database.AccountDatabase;
import app.follow.fetch.BackgroundWorker;
import app.follow.fetch.CheckpointHandler;
import app.util.Toaster;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

/**
 * The statistics page. It starts on a menu of the reports (state -1) whose last item runs the
 * posts update. Reports 0 and 1 are grids of posts; a post opens 10 or 11, its followers who did
 * not like it or did not comment on it, shown in filteredUsers. Reports 2 to 9 are lists of users,
 * shown in users. Every report reads what the last update stored for the logged-in user.
 */
public class ListScreen extends Fragment implements MainActivity.TabCallback, CheckpointHandler.DetailsCallback {
    // The menu: one title per report 0 to 9, then the update
    public static final String[] titles = {
            "پست های با بیشترین لایک",
            "پست های با بیشترین کامنت",
            "بیشترین لایک کنندگان",
            "بیشترین کامنت گذاران",
            "فالوئر هایی که لایک نکرده اند",
            "فالوئر هایی که کامنت نگذاشته اند",
            "فالوئر های متقابلی که لایک نکرده اند",
            "فالوئر های متقابلی که کامنت نگذاشته اند",
            "لایک کنندگانی که فالو نکرده اند",
            "کامنت گذارانی که فالو نکرده اند",
            "بروزرسانی آمار"
    };
    /**
     * Title of the per-post reports: index 0 is for state 10 and index 1 for state 11.
     */
    public static final String[] postTitles = {"فالوئر هایی که این پست را لایک نکرده اند", "فالوئر هایی که برای این پست کامنت نگذاشته اند"};

    public View rootView;
    public RecyclerView recyclerView;
    public TabAdapter tabAdapter;
    public GridAdapter gridAdapter;
    public UserListAdapter userAdapter;
    /**
     * filteredUsers is non-null only while report 10 or 11 is shown; showMenu and showPosts clear
     * it so showUser falls back to users.
     */
    public ArrayList<Bundle> posts, users, filteredUsers;
    public AlertDialog dialog;
    /**
     * -1 is the menu, 0 to 9 a report from the menu, and 10 or 11 a post's report.
     */
    public int state = -1;

    // A page restored with its activity is not made by the adapter's getItem: it is the tab.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.statisticsTab = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stat_screen, container, false);
        recyclerView = rootView.findViewById(R.id.stat_list);
        tabAdapter = new TabAdapter();
        tabAdapter.titles = titles;
        tabAdapter.listener = position -> {
            // Position 10, the last title, starts the posts update with this screen as its
            // callback. Every other position is a report number.
            if (position == titles.length - 1)
                CheckpointHandler.startPostsUpdate(new CheckpointHandler(this));
            else load(position, null);
        };
        // Runs after recyclerView is found, because showMenu installs the menu adapter into it.
        showMenu();
        return rootView;
    }

    public void showMenu() {
        state = -1;
        filteredUsers = null;
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.currentActivity));
        recyclerView.setAdapter(tabAdapter);
        refresh();
    }

    public void showPosts() {
        filteredUsers = null;
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.currentActivity, 3));
        // Reuses the grid adapter from the last posts report, so going back from a post's report
        // shows the same grid.
        recyclerView.setAdapter(gridAdapter);
    }

    /**
     * Reads report (0 to 11) off the UI thread; media is the post of reports 10 and 11.
     */
    public void load(final int report, final String media) {
        new BackgroundWorker().start(new BackgroundWorker.Job() {
            @Override
            public ArrayList<Bundle> run() {
                return query(report, media);
            }

            @Override
            public void onResult(ArrayList<Bundle> result) {
                show(report, result);
            }
        });
    }

    public static ArrayList<Bundle> query(int report, String media) {
        // Every query is limited to the logged-in user's rows through this id.
        String ui = Toaster.getUserId();
        String users = "select pk,profile_pic_url,full_name,username";
        // likers for the even reports, comments for the odd ones
        String table = report % 2 == 0 ? "likers" : "comments";
        String sql;
        String[] args;
        if (report < 2) {
            sql = "select pk,preview,like_count,comment_count,code from posts where ui = ? order by "
                    + (report == 0 ? "like_count" : "comment_count") + " desc";
            args = new String[]{ui};
        } else if (report < 4) {
            sql = users + ",count(*) as total from " + table + " where ui = ? group by pk order by total desc";
            args = new String[]{ui};
        } else if (report < 8) {
            // 4 and 5 every follower, 6 and 7 the mutual ones
            sql = users + " from users where type in " + (report < 6 ? "(0,1)" : "(1)")
                    + " and ui = ? and pk not in (select pk from " + table + " where ui = ?)";
            args = new String[]{ui, ui};
        } else if (report < 10) {
            // Reports 8 and 9 count the likes or comments of users who are not in the followers
            // types 0 and 1, most active first.
            sql = users + ",count(*) as total from " + table
                    + " where ui = ? and pk not in (select pk from users where type in (0,1) and ui = ?) group by pk order by total desc";
            args = new String[]{ui, ui};
        } else {
            // Reports 10 and 11 take the even and odd tables like the others: 10 is followers who
            // did not like the post and 11 those who did not comment. media limits the check to
            // that one post.
            sql = users + " from users where type in (0,1) and ui = ? and pk not in (select pk from " + table + " where ui = ? and media = ?)";
            args = new String[]{ui, ui, media};
        }
        ArrayList<Bundle> rows = new ArrayList<>();
        Cursor cursor = AccountDatabase.getInstance().getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Bundle row = new Bundle();
            for (int i = 0; i < cursor.getColumnCount(); i++)
                row.putString(cursor.getColumnName(i), cursor.getString(i));
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    public void show(final int report, ArrayList<Bundle> rows) {
        // The result can arrive after the fragment has left its activity; it is then dropped.
        if (!isAdded())
            return;
        if (rows.isEmpty()) {
            Toaster.show("\u0645\u0648\u0631\u062f\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f.");
            // On an empty result, state and the current view are left as they were, so the screen
            // does not change.
            return;
        }
        if (report < 2) {
            posts = rows;
            gridAdapter = new GridAdapter();
            gridAdapter.posts = posts;
            gridAdapter.countKey = report == 0 ? "like_count" : "comment_count";
            // The tapped post's pk becomes media. Report 0 leads to 10 (likers) and report 1 to 11
            // (comments).
            gridAdapter.listener = position -> load(report + 10, posts.get(position).getString("pk"));
            showPosts();
        } else {
            if (report < 10)
                users = rows;
            else filteredUsers = rows;
            userAdapter = new UserListAdapter();
            userAdapter.users = rows;
            userAdapter.listener = this::showUser;
            recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.currentActivity));
            recyclerView.setAdapter(userAdapter);
        }
        state = report;
        refresh();
    }

    /**
     * The user's dialog: the open-profile button, the count where the report has one, and the
     * picture as its icon once loaded.
     */
    public void showUser(int position) {
        // Guards against a second dialog opened by quick repeated taps.
        if (dialog != null && dialog.isShowing())
            return;
        Bundle user = (filteredUsers == null ? users : filteredUsers).get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.currentActivity);
        builder.setTitle(user.getString("username"));
        builder.setMessage(user.containsKey("total")
                ? user.getString("full_name") + "\n" + user.getString("total") + (state % 2 == 0 ? " لایک" : " کامنت")
                : user.getString("full_name"));
        // ProfileLinkListener is given the row position, not the user, so it looks the row up
        // again when clicked.
        builder.setPositiveButton("باز کردن در اینستاگرام", new ProfileLinkListener(this, position));
        builder.setNegativeButton("بستن", null);
        dialog = builder.show();
        // The picture is requested at 96 pixels and handed to a PlanImageTarget for this screen.
        Glide.with(MainActivity.currentActivity).load(user.getString("profile_pic_url")).override(96).into(new PlanImageTarget(this));
    }

    @Override
    public void refresh() {
        if (MainActivity.titleView != null)
            MainActivity.titleView.setText(state == -1 ? MainActivity.currentActivity.getString(R.string.app_name)
                    : state < 10 ? titles[state] : postTitles[state - 10]);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean consumeBack() {
        if (state == -1)
            return false;
        // a post's report goes back to its grid, any other report to the menu
        if (state > 9) {
            // Example: state 10 becomes 0 and the grid from report 0 is shown again. State 11
            // becomes 1.
            state -= 10;
            showPosts();
            refresh();
        } else showMenu();
        return true;
    }

    @Override
    public boolean isAvailable() {
        // True only while the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void saveDetails() {
        // Only shows a toast; the report on screen is not reloaded.
        Toaster.show("آمار بروزرسانی شد.");
    }
}
