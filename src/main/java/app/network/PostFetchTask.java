/*
 * A plain GET Request for the post's ?__a=1 JSON page, so its answer passes the same status check
 * as every Request.
 */
package app.network;

/**
 * Fetches the download details of one post (display_url, text, is_video, video_url) by its
 * shortcode, from the post page's JSON form.
 */
public class PostFetchTask extends InstagramApi.Request {

    public PostFetchTask(InstagramApi api, String shortcode, ApiCallback callback) {
        super("GET", "https://www.instagram.com/p/" + shortcode + "/?__a=1", callback);
    }
}
