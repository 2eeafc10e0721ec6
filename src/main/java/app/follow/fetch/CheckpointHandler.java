/*
 * Drives one account update as a chain of asynchronous requests: start shows the progress dialog
 * and asks for the user's details, and AccountDetails stores them and picks the first list to
 * fetch. Each page callback then carries on from the shared cursor fields until finishFetch closes
 * the dialog. The posts flag is set only by startPostsUpdate, before start, and it selects the
 * posts path both in AccountDetails and in finishFetch. Dialog work is handed to ui, which runs it
 * on the main looper.
 */
package app.follow.fetch;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.AccountDatabase;
import app.dialogs.ProgressDialogHelper;
import app.network.ApiCallback;
import app.network.InstagramApi;
import app.util.Toaster;
import selvonex.abbas.app.MainActivity;

/**
 * Hosts one update: the account's details, then either the following and followers lists or the
 * posts with their likers and comments, page by page, with the progress dialog; whenDone saves the
 * details at the end.
 */
public class CheckpointHandler {
    public interface DetailsCallback {
        boolean isAvailable();

        void saveDetails();
    }

    public final DetailsCallback whenDone;
    public final ProgressDialogHelper progressHelper;
    /**
     * True for a posts update; it must be set before start, since AccountDetails and finishFetch
     * both read it.
     */
    public boolean posts;
    /**
     * Paging cursor shared by the following, followers and posts requests; each fetch passes its
     * current value.
     */
    public String nextMaxId = "";
    // the comments cursor, kept apart from nextMaxId: set by CommentsCallback for its next page
    // and taken by that page's request alone
    public String commentsCursor = "";
    /**
     * The totals are filled in by AccountDetails, and a zero total makes it skip that list.
     */
    public int followingLoaded, followingTotal, followersLoaded, followersTotal, postsLoaded, postsTotal;
    // likers and comments requests queued so far
    public volatile int queued;

    public CheckpointHandler(DetailsCallback whenDone) {
        this.whenDone = whenDone;
        progressHelper = new ProgressDialogHelper(MainActivity.currentActivity);
    }

    /**
     * The host argument is not used; the task always goes to the main looper, whatever thread
     * calls this.
     */
    public static void ui(CheckpointHandler host, Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void startFollowUpdate(CheckpointHandler h) {
        // Opens the follow update in the database before any request; finishFetch closes it only
        // when posts is false.
        AccountDatabase.getInstance().beginFollowUpdate();
        start(h);
    }

    public static void startPostsUpdate(CheckpointHandler h) {
        h.posts = true;
        // The stored posts are cleared before fetching starts.
        AccountDatabase.getInstance().clearPosts();
        start(h);
    }

    public static void start(CheckpointHandler h) {
        h.progressHelper.messageView.setText("درحال آماده سازی...");
        h.progressHelper.setProgress(0);
        h.progressHelper.show();
        InstagramApi.getInstance().userInfo(Toaster.getUserId(), new AccountDetails(h));
    }

    public static void fetchFollowing(CheckpointHandler h) {
        InstagramApi.getInstance().following(h.nextMaxId, new FollowingCallback(h));
    }

    public static void fetchFollowers(CheckpointHandler h) {
        InstagramApi.getInstance().followers(h.nextMaxId, new FollowersCallback(h));
    }

    public static void fetchPosts(CheckpointHandler h) {
        InstagramApi.getInstance().feed(Toaster.getUserId(), h.nextMaxId, new PostsCallback(h));
    }

    public static void loadLikers(CheckpointHandler h, String media) {
        // Counted before the request goes out, so a finishFetch poll that is already running sees
        // the increase.
        h.queued++;
        InstagramApi.getInstance().likers(media, new LikersCallback(h, media));
    }

    // Runs on the request thread; a post's first page finds the cursor empty.
    public static void loadComments(CheckpointHandler h, String media) {
        h.queued++;
        CommentsCallback callback = new CommentsCallback(h, media);
        callback.cursor = h.commentsCursor;
        // Clearing here means the next post's first request starts without the previous post's
        // cursor.
        h.commentsCursor = "";
        InstagramApi.getInstance().comments(media, callback.cursor, callback);
    }

    public static void showMessage(CheckpointHandler h, String message) {
        ui(h, new UpdateErrorTask(h, message));
    }

    /**
     * Ends the update. The posts update ends on the request thread after every likers and
     * comments request queued before, and those they queued in turn.
     */
    public static void finishFetch(final CheckpointHandler h) {
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (!h.posts)
                    AccountDatabase.getInstance().finishFollowUpdate();
                h.progressHelper.dismiss();
                if (h.whenDone.isAvailable())
                    h.whenDone.saveDetails();
            }
        };
        // A follow update ends at once on the calling thread; only a posts update waits for
        // pending requests.
        if (!h.posts) {
            end.run();
            return;
        }
        // Polls through the API executor. seen starts at queued, and each pass that finds a
        // different count stores it and reschedules itself. For example, with seen at 4, two more
        // comments pages make queued 6, so the task runs again; a later pass that still finds 6
        // posts end to the UI.
        InstagramApi.getInstance().execute(new Runnable() {
            int seen = h.queued;

            @Override
            public void run() {
                if (seen != h.queued) {
                    seen = h.queued;
                    InstagramApi.getInstance().execute(this);
                } else ui(h, end);
            }
        });
    }

    /**
     * The account's details: saves the profile preferences and counts, then starts the lists.
     */
    public static class AccountDetails implements ApiCallback {
        public final CheckpointHandler h;

        public AccountDetails(CheckpointHandler h) {
            this.h = h;
        }

        @Override
        public void onSuccess(String response) {
            try {
                // The six fields are stored as strings with optString, so a missing field does not
                // throw.
                JSONObject user = new JSONObject(response).getJSONObject("user");
                for (String key : new String[]{"username", "full_name", "profile_pic_url", "media_count", "follower_count", "following_count"})
                    Preferences.getInstance().put(key, user.optString(key));
                // optInt gives 0 for a missing count, which sends the update down the empty-list
                // branches below.
                h.followingTotal = user.optInt("following_count");
                h.followersTotal = user.optInt("follower_count");
                h.postsTotal = user.optInt("media_count");
            } catch (JSONException e) {
                onParseError();
                return;
            }
            // The branch runs on the main thread because it touches the dialog. A follow update
            // with 0 following and 12 followers starts at FollowersDelayTask; with both at 0,
            // LoadingDelayTask ends the update.
            ui(h, new Runnable() {
                @Override
                public void run() {
                    if (h.posts) {
                        if (h.postsTotal == 0) new StatusDelayTask(h).run();
                        else {
                            h.progressHelper.messageView.setText("درحال دریافت پست ها ...");
                            fetchPosts(h);
                        }
                    } else if (h.followingTotal > 0) {
                        h.progressHelper.messageView.setText("درحال دریافت لیست فالوئینگ ها...");
                        fetchFollowing(h);
                    } else if (h.followersTotal > 0) new FollowersDelayTask(h).run();
                    else new LoadingDelayTask(h).run();
                }
            });
        }

        @Override
        public void onFailure(String response) {
            showMessage(h, response);
        }

        @Override
        public void onParseError() {
            // A response that fails to parse asks for the details again with this same callback,
            // so the chain goes on once a parseable response arrives.
            InstagramApi.getInstance().userInfo(Toaster.getUserId(), this);
        }

        @Override
        public void onConnectionError() {
            // Only closes the dialog: finishFetch is not called, so finishFollowUpdate and
            // saveDetails do not run.
            ui(h, new Runnable() {
                @Override
                public void run() {
                    Toaster.show("خطا در برقرای ارتباط");
                    h.progressHelper.dismiss();
                }
            });
        }
    }
}
