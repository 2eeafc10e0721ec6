/*
 * Runs the followers tab: a horizontal row of stored accounts for switching or adding one, an
 * update button, and a six-item category menu. A chosen category is shown in a single ReportList
 * laid over the menu. That list, its adapter and its rows are each held under several field names
 * that are kept equal, and the callbacks of a bulk run reach them through those names. A bulk
 * follow or unfollow runs as a chain. startBatch arms autoContinue, and each static follow or
 * unfollow sends one request. The callback counts that request and schedules the next one after
 * delayMillis. endBatch, reached through stop, error or an empty list, clears the flags and puts
 * the wait dialog back.
 */
package app.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapters.AccountAdapter;
import app.adapters.MenuAdapter;
import app.adapters.UserListAdapter;
import app.database.AccountDatabase;
import app.dialogs.ProgressDialogHelper;
import app.follow.fetch.BackgroundWorker;
import app.follow.fetch.CheckpointHandler;
import app.follow.fetch.Preferences;
import app.network.InstagramApi;
import app.network.SessionCookies;
import app.util.Toaster;
import selvonex.abbas.app.LoginActivity;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

/**
 * The followers report: the stored accounts, the update button and the menu of the six
 * categories, whose loaders fill the list shown over the menu. It also runs the bulk follow and
 * unfollow that the lists start.
 */
public class AccountsScreen extends Fragment implements MainActivity.TabCallback {
    /**
     * Indexed by category position 0 to 5, in the same order as ICONS; refresh shows
     * tabTitles[getState()] while the list is up.
     */
    public static final String[] TITLES = {"فالوکنندگان متقابل", "فالو نکنندگان", "فالوئر های از دست رفته",
            "فالوئر های جدید", "طرفدار ها", "لیست سفید"};
    public static final int[] ICONS = {R.drawable.report_icon_0, R.drawable.report_icon_1, R.drawable.report_icon_2,
            R.drawable.report_icon_3, R.drawable.report_icon_4, R.drawable.report_icon_5};

    /**
     * Null until onCreateView runs; refresh and closeScreen return early while it is null.
     */
    public View rootView;
    public RecyclerView menuView;
    public AccountAdapter accountAdapter;
    // The list the loaders fill, under the names they use
    public RecyclerView listView, accountsList, userList, recyclerView, accountsView;
    /**
     * Both names refer to the same TITLES array, so changing the contents through either one
     * changes both.
     */
    public String[] tabTitles = TITLES, titles = TITLES;
    // The list shown and its adapter: both names of each are set together when a loader installs it
    public ArrayList<Bundle> users, accounts;
    public UserListAdapter adapter, userAdapter;
    public AlertDialog dialog, alertDialog, actionDialog;
    // The wait dialog; during a batch progressDialog is the batch's own until the batch ends
    public ProgressDialogHelper waitDialog, progressDialog, progressHelper;
    public BackgroundWorker worker;
    /**
     * -1 means the menu is showing. getState reports the larger of currentTab and selectedTab, so
     * a loader only has to set one of them.
     */
    public int currentTab = -1, selectedTab = -1, selectedPosition = -1;
    /**
     * All four flags are cleared together by showMenu.
     */
    public boolean loaded, dataLoaded, tabLoaded, hasLoaded, busy;
    // The running batch: its next row, its size and state
    public int currentIndex, followIndex, totalCount, remaining, followTotal;
    /**
     * autoContinue lets the chain go on. inFlight is true from the moment a request is sent until
     * its answer is counted, and stopProcessing uses it to decide whether to end the batch now or
     * later.
     */
    public boolean working, followingAll, autoContinue, inFlight;
    /**
     * Taken from pace() when a batch starts; the success callback waits this long before sending
     * the next request.
     */
    public long delayMillis;

    /**
     * The category list. Installing an adapter makes it the screen's list under every name, and
     * showing it hides the menu.
     */
    public class ReportList extends RecyclerView {
        public ReportList(Context context) {
            super(context);
        }

        @Override
        public void setAdapter(Adapter adapter) {
            super.setAdapter(adapter);
            // Only a UserListAdapter may be installed here, because of the cast. From then on,
            // adapter, userAdapter, users and accounts all point at the new adapter and its list,
            // so a row removed through accounts disappears from what the adapter shows.
            AccountsScreen.this.adapter = userAdapter = (UserListAdapter) adapter;
            users = accounts = userAdapter.list();
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            // Keeps the menu and the list mutually exclusive: the menu is GONE exactly while the
            // list is VISIBLE.
            if (menuView != null)
                menuView.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
        }
    }

    // A page restored with its activity is not made by the adapter's getItem: it is the tab.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance as the tab that MainActivity calls back into.
        MainActivity.followersTab = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.followers_report, container, false);
        // waitDialog and progressDialog start as the same object. endBatch compares them to tell
        // whether a batch's own dialog is still installed.
        waitDialog = progressDialog = new ProgressDialogHelper(getActivity());
        waitDialog.messageView.setText("درحال آماده سازی...");

        RecyclerView accountsRow = rootView.findViewById(R.id.accounts_row);
        accountsRow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        accountAdapter = new AccountAdapter();
        accountAdapter.accounts = AccountDatabase.getInstance().storedAccounts();
        // Receives the tapped row position. Positions past the last stored account mean adding a
        // new one.
        accountAdapter.listener = this::onAccountClick;
        accountsRow.setAdapter(accountAdapter);

        rootView.findViewById(R.id.last_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DetailsSaver built on this screen is what the update reports back to.
                CheckpointHandler.startFollowUpdate(new CheckpointHandler(new DetailsSaver(AccountsScreen.this)));
            }
        });

        // The menu's listener, TabSelectListener, runs the loaders that install an adapter into
        // the list and show it.
        menuView = rootView.findViewById(R.id.report_menu);
        menuView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MenuAdapter menuAdapter = new MenuAdapter();
        menuAdapter.titles = tabTitles;
        menuAdapter.iconIds = ICONS;
        menuAdapter.layoutId = R.layout.report_menu_item;
        menuAdapter.listener = new TabSelectListener(this);
        menuView.setAdapter(menuAdapter);

        // The same view is stored under all five names. It starts hidden and is added to
        // report_content at full size with an opaque background, so once it is shown it covers the
        // area.
        listView = accountsList = userList = recyclerView = accountsView = new ReportList(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setVisibility(View.GONE);
        ((FrameLayout) rootView.findViewById(R.id.report_content)).addView(listView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    public boolean listShown() {
        // The null check makes this false before the view has been created.
        return listView != null && listView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refresh() {
        if (rootView == null)
            return;
        // Re-reads the accounts from the database so that added or removed accounts appear in the
        // row.
        accountAdapter.accounts = AccountDatabase.getInstance().storedAccounts();
        accountAdapter.notifyDataSetChanged();
        if (MainActivity.titleView != null)
            MainActivity.titleView.setText(listShown() ? tabTitles[getState()] : getString(R.string.app_name));
    }

    @Override
    public int getState() {
        // For example, with currentTab at -1 and selectedTab at 3, the state is 3. Once the list
        // is hidden, the state is -1 whatever the two fields hold.
        return listShown() ? Math.max(currentTab, selectedTab) : -1;
    }

    @Override
    public boolean consumeBack() {
        // Returning false leaves the back press to the activity.
        if (!listShown())
            return false;
        showMenu();
        return true;
    }

    public void showMenu() {
        currentTab = selectedTab = -1;
        loaded = dataLoaded = tabLoaded = hasLoaded = false;
        // Hiding the list shows the menu again through ReportList.setVisibility. The refresh then
        // puts the app name back as the title.
        listView.setVisibility(View.GONE);
        refresh();
    }

    // After an update the lists shown are out of date: back to the menu.
    public void closeScreen() {
        if (rootView != null)
            showMenu();
    }

    public void onAccountClick(int position) {
        ArrayList<Bundle> stored = accountAdapter.accounts;
        // Example: at level 0 the limit is 1, so with one stored account, tapping position 1 shows
        // the upgrade toast instead of the login screen.
        if (position < stored.size())
            switchAccount(stored.get(position).getString("user_id"));
        else if (stored.size() < allowedAccounts())
            startActivity(new Intent(getActivity(), LoginActivity.class));
        else
            Toaster.show("برای افزودن حساب بیشتر حساب خود را ارتقا دهید.");
    }

    // Accounts a level may store: 1, 3, 5, or no limit at gold
    public static int allowedAccounts() {
        switch (Preferences.getInstance().preferences.getInt("u_a_level", 0)) {
            case 1:
                return 3;
            case 2:
                return 5;
            case 3:
                return Integer.MAX_VALUE;
            default:
                return 1;
        }
    }

    /**
     * Restores the stored session of userId as LauncherActivity does, then reopens the main
     * screen on it.
     */
    public void switchAccount(String userId) {
        // Reads by column position, so it depends on the accounts table's column order: columns 2
        // to 7 are the six profile values in the order of keys, and column 8 is the cookie header.
        Cursor cursor = AccountDatabase.getInstance().getReadableDatabase().rawQuery("select * from accounts where user_id = ?", new String[]{userId});
        cursor.moveToFirst();
        Preferences preferences = Preferences.getInstance();
        preferences.put("i_l_u_i", userId);
        String[] keys = {"username", "full_name", "profile_pic_url", "media_count", "follower_count", "following_count"};
        for (int i = 0; i < keys.length; i++)
            preferences.put(keys[i], cursor.getString(i + 2));
        SessionCookies session = InstagramApi.getInstance().sessionCookies;
        session.loggedInUserId = userId;
        session.cookieHeader = cursor.getString(8);
        cursor.close();
        // Runs after cookieHeader is set, because the token is taken from that header.
        session.extractCsrfToken();
        Activity activity = getActivity();
        // Starting a fresh MainActivity and finishing this one rebuilds every tab on the restored
        // session.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public void showActions(int position) {
        selectedPosition = position;
    }

    public void bindDialog(int position) {
        selectedPosition = position;
    }

    public void selectUser(int position) {
        selectedPosition = position;
    }

    public static void showError(AccountsScreen screen, String message) {
        // Builds on MainActivity.currentActivity, not on this fragment's activity, and keeps the
        // dialog in screen.dialog.
        screen.dialog = new AlertDialog.Builder(MainActivity.currentActivity).setMessage(message).setPositiveButton("باشه", null).show();
    }

    public static void showMessage(AccountsScreen screen, String message) {
        showError(screen, message);
    }

    public static void showAlert(AccountsScreen screen, String message) {
        showError(screen, message);
    }

    public static void setBusy(AccountsScreen screen, boolean busy) {
        // refreshList below also only sets this flag; nothing else here reads it.
        screen.busy = busy;
    }

    public static void refreshList(AccountsScreen screen, boolean busy) {
        setBusy(screen, busy);
    }

    public static void setFollowState(AccountsScreen screen, boolean following) {
        // The following argument is ignored; the rows are only redrawn.
        screen.adapter.notifyDataSetChanged();
    }

    // The batch's pace by level: 15, 7, 3 or 0.2 seconds a request
    public static long pace() {
        switch (Preferences.getInstance().preferences.getInt("u_a_level", 0)) {
            case 1:
                return 7000;
            case 2:
                return 3000;
            case 3:
                return 200;
            default:
                return 15000;
        }
    }

    public static boolean freeLevelUsedUp() {
        // True from the 200th counted action on a free account: a sum of 199 gives false, 200
        // gives true.
        return Preferences.getInstance().preferences.getInt("u_a_level", 0) == 0
                && Preferences.getInstance().preferences.getInt("u_c_u_f_sum", 0) > 199;
    }

    public void beginUnfollow() {
        startBatch();
    }

    public void startFollowAll() {
        startBatch();
    }

    public void startBatch() {
        // inFlight starts true, so a stop pressed before the first answer waits for that answer
        // instead of ending the batch at once.
        autoContinue = inFlight = true;
        delayMillis = pace();
        // The list's handler sets the batch's start right after this call, the follow-all under
        // names of its own; they are taken over before the first answer is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progressHelper != null) {
                    // A batch dialog left in progressHelper becomes the progressDialog that the
                    // callbacks update and endBatch later dismisses.
                    progressDialog = progressHelper;
                    progressHelper = null;
                }
                if (followingAll) {
                    totalCount = followTotal;
                    currentIndex = followIndex;
                } else totalCount = remaining;
            }
        });
    }

    // The stop button: the batch ends now, or with the answer it waits for.
    public void stopProcessing() {
        autoContinue = false;
        // When a request is pending, its callback or the next follow or unfollow call finds
        // autoContinue false and ends the batch.
        if (!inFlight)
            endBatch();
    }

    public void finishUnfollow() {
        endBatch();
    }

    public void endBatch() {
        // Several paths can reach this in turn, such as an error followed by a dismiss. The guard
        // makes every call after the first do nothing.
        if (!working && !followingAll)
            return;
        working = followingAll = autoContinue = inFlight = false;
        // Dismisses a batch's own dialog only, and then restores the shared wait dialog for later
        // use.
        if (progressDialog != waitDialog) {
            progressDialog.dismiss();
            progressDialog = waitDialog;
        }
        if (freeLevelUsedUp())
            showUpgrade();
    }

    public void showUpgrade() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.currentActivity);
        builder.setMessage("َشما از حداکثر فالوی خودکار خود استفاده کرده اید، برای افزایش سرعت و رفع محدودیت ها ارتقا دهید.");
        builder.setPositiveButton("ارتقا", (dialogInterface, i) -> MainActivity.currentActivity.findViewById(R.id.tab_upgrade).performClick());
        builder.setNegativeButton("بستن", null);
        dialog = builder.show();
    }

    // An answer came: one more automatic follow or unfollow done.
    public static void showLoading(AccountsScreen owner) {
        owner.inFlight = false;
        // Each counted action adds one to u_c_u_f_sum, the sum that freeLevelUsedUp compares with
        // 199.
        int sum = Preferences.getInstance().preferences.getInt("u_c_u_f_sum", 0);
        Preferences.getInstance().preferences.edit().putInt("u_c_u_f_sum", sum + 1).apply();
    }

    // The free level's batch stops at 200.
    public static void setFollowing(AccountsScreen owner, boolean following) {
        if (freeLevelUsedUp())
            owner.autoContinue = false;
    }

    // An error ends the batch.
    public static void hideLoading(AccountsScreen owner) {
        owner.endBatch();
    }

    public static void follow(AccountsScreen owner, String pk) {
        // A stop that came while this step waited in the handler takes effect here: the batch ends
        // and no request is sent.
        if (!owner.autoContinue) {
            owner.endBatch();
            return;
        }
        // Set before sending, so that stopProcessing waits for this answer.
        owner.inFlight = true;
        InstagramApi.getInstance().follow(pk, new FollowCallback(owner));
    }

    public static void unfollow(AccountsScreen owner, String pk) {
        if (!owner.autoContinue) {
            owner.endBatch();
            return;
        }
        owner.inFlight = true;
        InstagramApi.getInstance().unfollow(pk, new BulkUnfollowCallback(owner));
    }
}
