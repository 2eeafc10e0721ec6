/*
 * Processes one page of the account's posts. For each item, it derives the caption, counts,
 * comments flag and preview URL with defaults, and inserts the post. It then starts likers and
 * comments loads when their counts are nonzero. After the loop, it either stores nextMaxId and
 * fetches the next page, or clears the cursor and calls finishFetch after 500 ms. postsLoaded and
 * postsTotal, shared with the CheckpointHandler, drive the progress bar. A JSON error anywhere
 * ends the paging with onFailure, while a parse error refetches with the current cursor.
 */
package app.follow.fetch;

import app.util.Toaster;
import android.os.Handler;

import app.network.ApiCallback;
import app.database.AccountDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostsCallback implements ApiCallback {
    public final CheckpointHandler fragment;

    public PostsCallback(CheckpointHandler fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onConnectionError() {
        CheckpointHandler.ui(fragment, new Runnable() {
            @Override
            public void run() {
                Toaster.show("خطا در برقرای ارتباط");
                fragment.progressHelper.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(String str) {
        try {
            JSONObject response = new JSONObject(str);
            JSONArray items = response.getJSONArray("items");
            for (int i = 0, count = items.length(); i < count; i++) {
                JSONObject item = items.getJSONObject(i);
                final String caption;
                // A JSON null caption reads back as the text "null" through getString, so it falls
                // to the empty caption; otherwise the caption is an object whose text field is
                // used.
                if (item.has("caption") && !item.getString("caption").equals("null"))
                    caption = item.getJSONObject("caption").getString("text");
                else caption = "";
                final String likeCount;
                // Read as a string, so the later checks compare against the literal "0"; a missing
                // count also counts as "0" and skips the likers load.
                if (item.has("like_count"))
                    likeCount = item.getString("like_count");
                else likeCount = "0";
                final boolean disable_comments;
                // Defaults to false, so a post without this field still has its comments loaded
                // when its count is nonzero.
                if (item.has("comments_disabled"))
                    disable_comments = item.getBoolean("comments_disabled");
                else disable_comments = false;
                final String commentCount;
                if (item.has("comment_count"))
                    commentCount = item.getString("comment_count");
                else commentCount = "0";

                // the last candidate is used as the preview image
                String preview = "";
                if (item.has("image_versions2")) {
                    // The nested object is taken as a string and parsed again. The last candidate
                    // is chosen, so with 3 candidates index 2 is used; an empty candidates array
                    // gives index -1 and a JSONException.
                    JSONArray candidates = new JSONObject(item.getString("image_versions2")).getJSONArray("candidates");
                    preview = candidates.getJSONObject(candidates.length() - 1).getString("url");
                } else if (item.has("carousel_media")) {
                    // For a carousel, only the first media's candidates are used; a post with
                    // neither field keeps an empty preview.
                    JSONObject carousel = item.getJSONArray("carousel_media").getJSONObject(0);
                    JSONArray candidates = new JSONObject(carousel.getString("image_versions2")).getJSONArray("candidates");
                    preview = candidates.getJSONObject(candidates.length() - 1).getString("url");
                }
                // pk, media_type and code are required here, so a post missing any of them stops
                // the loop before it is inserted.
                AccountDatabase.getInstance().insertPost(
                        item.getString("pk"),
                        preview,
                        likeCount,
                        commentCount,
                        item.getString("media_type"),
                        item.getString("code"),
                        caption
                );
                if (!likeCount.equals("0")) {
                    CheckpointHandler.ui(fragment, new Runnable() {
                        @Override
                        public void run() {
                            // For example, 10 posts loaded of 40 gives 10f / 40 * 100 = 25
                            // percent.
                            fragment.progressHelper.setProgress((int) ((float) (fragment.postsLoaded) / fragment.postsTotal * 100));
                            fragment.progressHelper.messageView.setText(" درحال دریافتی اول از پست " + fragment.postsLoaded);
                        }
                    });
                    // The likers load is started per post while the loop continues, so the likers
                    // and comments requests for several posts can be in flight together.
                    CheckpointHandler.loadLikers(fragment, item.getString("pk"));
                }
                // Comments are skipped when the post has them disabled or when its count is
                // exactly "0".
                if (!disable_comments && !commentCount.equals("0")) {
                    CheckpointHandler.ui(fragment, new Runnable() {
                        @Override
                        public void run() {
                            fragment.progressHelper.messageView.setText("درحال دریافتی دوم از پست " + fragment.postsLoaded);
                        }
                    });
                    CheckpointHandler.loadComments(fragment, item.getString("pk"));
                }
                // Incremented only after the post is inserted and its extra loads are requested,
                // so a post that throws earlier is not counted.
                fragment.postsLoaded++;
            }
            if (response.getBoolean("more_available")) {
                CheckpointHandler.ui(fragment, new Runnable() {
                    @Override
                    public void run() {
                        fragment.progressHelper.messageView.setText("درحال دریافت پست ها ...");
                    }
                });
                // The next page continues from this cursor; nextMaxId is shared with the followers
                // and following paging.
                fragment.nextMaxId = response.getString("next_max_id");
                CheckpointHandler.fetchPosts(fragment);
            } else {
                // Cleared so that a later list starting from nextMaxId begins at its first page.
                fragment.nextMaxId = "";
                CheckpointHandler.ui(fragment, new Runnable() {
                    @Override
                    public void run() {
                        fragment.progressHelper.messageView.setText("درحال آماده سازی ...");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CheckpointHandler.finishFetch(fragment);
                            }
                        }, 500);
                    }
                });
            }
        } catch (JSONException e) {
            // Any missing required field, such as pk, media_type or code, ends this page and the
            // paging with the update's error.
            e.printStackTrace();
            onFailure(str);
        }
    }

    @Override
    public void onFailure(final String message) {
        CheckpointHandler.showMessage(fragment, message);
    }

    @Override
    public void onParseError() {
        CheckpointHandler.fetchPosts(fragment);
    }
}
