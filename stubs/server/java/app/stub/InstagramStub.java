/*
 * InstagramStub: a small stand-in for Instagram, for runs and tests on this machine only. It
 * listens on loopback and answers the web login page, the private API requests the app makes
 * (user info, following/followers, a user's posts, likers, comments, follow/unfollow) and the
 * post info and media the downloader reads. Every answer is computed from a data file of users,
 * relations, posts, likes and comments (default stubs/server/data.json); follow and unfollow
 * change that state in memory. Requests need the session cookie the login page sets, and POSTs
 * an X-CSRFToken header equal to the csrftoken cookie.
 *
 * The data file: logged_in (whose session the login page opens), max_following (a follow past it
 * answers the limit message), blocked (pks whose follow/unfollow answers "Action Blocked"),
 * users, follows ([follower, followee]) and posts (owner, caption, likers, comments). Lists come
 * in pages of PAGE_SIZE, next_max_id being the offset of the next page.
 *
 * Start (port 8787 unless given; an optional second argument names another data file):
 *   mvn -o -q test-compile exec:java -Dexec.classpathScope=test
 *       -Dexec.mainClass=app.stub.InstagramStub -Dexec.arguments=8787
 * It prints its base URL; the app's requests go to it with the system property
 * instagram.base=http://127.0.0.1:8787 (see app.network.InstagramApi.url).
 */
package app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class InstagramStub {
    /**
     * Lists come two at a time, far smaller pages than Instagram serves, so even a small data file
     * spans several pages.
     */
    static final int PAGE_SIZE = 2;
    static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data.json");

    final HttpServer server;
    String loggedIn;
    int maxFollowing;
    final Set<String> blocked = new HashSet<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Set<String> follows = new LinkedHashSet<>();   // "follower>followee"
    final Map<String, JSONObject> posts = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(); // sessionid -> user pk

    InstagramStub(Path dataFile, int port) throws IOException {
        try {
            load(new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    void load(JSONObject data) throws JSONException {
        loggedIn = data.getString("logged_in");
        maxFollowing = data.optInt("max_following", 7500);
        JSONArray list = data.optJSONArray("blocked");
        for (int i = 0; list != null && i < list.length(); i++)
            blocked.add(list.getString(i));
        list = data.getJSONArray("users");
        for (int i = 0; i < list.length(); i++)
            users.put(list.getJSONObject(i).getString("pk"), list.getJSONObject(i));
        list = data.getJSONArray("follows");
        for (int i = 0; i < list.length(); i++)
            follows.add(list.getJSONArray(i).getString(0) + ">" + list.getJSONArray(i).getString(1));
        list = data.getJSONArray("posts");
        for (int i = 0; i < list.length(); i++)
            posts.put(list.getJSONObject(i).getString("pk"), list.getJSONObject(i));
    }

    public static InstagramStub start(Path dataFile) throws IOException {
        return new InstagramStub(dataFile == null ? DEFAULT_DATA : dataFile, 0);
    }

    public static void main(String[] args) throws IOException {
        InstagramStub stub = new InstagramStub(args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA,
                args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println(stub.base());
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // A valid Cookie header of a new session of the given user, as the login page would set it.
    public synchronized String cookieHeader(String userId) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, userId);
        // Here the csrftoken is the session id's first 16 characters, whereas Instagram issues it
        // as a separate random value.
        return "sessionid=" + session + "; ds_user_id=" + userId + "; csrftoken=" + session.substring(0, 16);
    }

    // ---- HTTP ----

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/media/")) {
                media(ex, path.substring(7));
            } else if (path.startsWith("/accounts/login")) {
                login(ex);
            } else {
                Map<String, String> cookies = params(String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of())).replace(';', '&'));
                String me = sessions.get(cookies.get("sessionid"));
                String csrf = ex.getRequestHeaders().getFirst("X-CSRFToken");
                if (me == null)
                    json(ex, 403, fail("login_required"));
                else if (ex.getRequestMethod().equals("POST") && (csrf == null || csrf.isEmpty() || !csrf.equals(cookies.get("csrftoken"))))
                    json(ex, 403, fail("CSRF token missing or incorrect"));
                else if (path.startsWith("/api/v1/"))
                    api(ex, me, ex.getRequestMethod(), path.substring(7), query);
                else
                    web(ex, path, query);
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    void api(HttpExchange ex, String me, String method, String path, Map<String, String> query) throws IOException, JSONException {
        Matcher m;
        int offset = parseOffset(query.get("max_id"));
        if (method.equals("POST") && (m = match("/friendships/(create|destroy)/(\\d+)/", path)) != null) {
            friendship(ex, me, m.group(1).equals("create"), m.group(2));
        } else if (!method.equals("GET")) {
            json(ex, 405, fail("Method not allowed"));
        } else if ((m = match("/users/(\\d+)/info/", path)) != null && users.containsKey(m.group(1))) {
            json(ex, 200, ok().put("user", userInfo(m.group(1))));
        } else if ((m = match("/friendships/(\\d+)/(following|followers)/", path)) != null && users.containsKey(m.group(1))) {
            List<String> pks = m.group(2).equals("following") ? following(m.group(1)) : followers(m.group(1));
            JSONObject answer = ok().put("users", page(users(pks), offset)).put("page_size", PAGE_SIZE);
            json(ex, 200, more(answer, "big_list", pks.size(), offset));
        } else if ((m = match("/feed/user/(\\d+)/", path)) != null && users.containsKey(m.group(1))) {
            JSONArray items = new JSONArray();
            for (JSONObject post : postsOf(m.group(1)))
                items.put(item(post));
            JSONArray shown = page(items, offset);
            json(ex, 200, more(ok().put("items", shown).put("num_results", shown.length()), "more_available", items.length(), offset));
        } else if ((m = match("/media/(\\d+)/likers/", path)) != null && posts.containsKey(m.group(1))) {
            JSONArray likers = users(strings(posts.get(m.group(1)).getJSONArray("likers")));
            json(ex, 200, ok().put("users", likers).put("user_count", likers.length()));
        } else if ((m = match("/media/(\\d+)/comments/", path)) != null && posts.containsKey(m.group(1))) {
            JSONArray all = comments(posts.get(m.group(1)));
            JSONObject answer = ok().put("comments", page(all, offset)).put("comment_count", all.length());
            json(ex, 200, more(answer, "has_more_comments", all.length(), offset));
        } else {
            json(ex, 404, fail("Page not found"));
        }
    }

    void friendship(HttpExchange ex, String me, boolean create, String pk) throws IOException, JSONException {
        if (!users.containsKey(pk) || pk.equals(me)) {
            json(ex, 400, fail("Invalid target user."));
        } else if (blocked.contains(pk)) {
            json(ex, 400, fail("feedback_required").put("spam", true).put("feedback_title", "Action Blocked")
                    .put("feedback_message", "This action was blocked. Please try again later."));
        } else if (create && !follows.contains(me + ">" + pk) && following(me).size() >= maxFollowing) {
            json(ex, 400, fail("Sorry, you're following the max limit of accounts. You'll need to unfollow some accounts to start following more."));
        } else {
            if (create)
                follows.add(me + ">" + pk);
            else
                follows.remove(me + ">" + pk);
            JSONObject status = new JSONObject().put("following", create).put("followed_by", follows.contains(pk + ">" + me))
                    .put("blocking", false).put("is_private", false).put("outgoing_request", false);
            json(ex, 200, ok().put("friendship_status", status));
        }
    }

    void web(HttpExchange ex, String path, Map<String, String> query) throws IOException, JSONException {
        Matcher m = match("/p/([^/]+)/", path);
        JSONObject post = null;
        for (JSONObject p : posts.values())
            if (m != null && p.getString("code").equals(m.group(1)))
                post = p;
        if (post == null || !"1".equals(query.get("__a"))) {
            html(ex, 404, "Page Not Found", "<h2>Sorry, this page isn't available.</h2>");
            return;
        }
        boolean video = post.getInt("media_type") == 2;
        json(ex, 200, ok().put("shortcode", post.getString("code"))
                .put("display_url", base() + "/media/" + post.getString("pk") + ".png")
                .put("text", post.isNull("caption") ? "" : post.getString("caption"))
                .put("is_video", video)
                .put("video_url", video ? base() + "/media/" + post.getString("pk") + ".mp4" : ""));
    }

    // The login page: it opens a session of the data file's logged-in user.
    void login(HttpExchange ex) throws IOException, JSONException {
        // Unlike Instagram's login page, any request to a path starting with /accounts/login opens
        // a session at once. It needs no username or password, and the session is always for the
        // data file's logged_in user.
        for (String cookie : cookieHeader(loggedIn).split("; "))
            ex.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        html(ex, 200, "Login • Instagram", "<p>Logged in as @" + users.get(loggedIn).getString("username") + "</p>");
    }

    // Pictures are small PNGs drawn in a colour taken from the id; videos are a few bytes.
    void media(HttpExchange ex, String name) throws IOException, JSONException {
        Matcher m = match("(u?)(\\d+)\\.(png|mp4)", name);
        if (m == null || !(m.group(1).isEmpty() ? posts : users).containsKey(m.group(2))
                || m.group(3).equals("mp4") && (m.group(1).length() > 0 || posts.get(m.group(2)).getInt("media_type") != 2)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (m.group(3).equals("mp4")) {
            // The body is short text rather than a playable video, even though it is labelled
            // video/mp4.
            send(ex, 200, "video/mp4", ("stub video " + m.group(2)).getBytes(StandardCharsets.UTF_8));
        } else {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            Color color = new Color(Integer.parseInt(m.group(2)) * 2654435 & 0xffffff);
            for (int x = 0; x < 8; x++)
                for (int y = 0; y < 8; y++)
                    image.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        }
    }

    // ---- answers computed from the state ----

    List<String> following(String pk) {
        List<String> list = new ArrayList<>();
        for (String f : follows)
            if (f.startsWith(pk + ">"))
                list.add(f.substring(pk.length() + 1));
        return list;
    }

    List<String> followers(String pk) {
        List<String> list = new ArrayList<>();
        for (String f : follows)
            if (f.endsWith(">" + pk))
                list.add(f.substring(0, f.length() - pk.length() - 1));
        return list;
    }

    List<JSONObject> postsOf(String pk) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : posts.values())
            if (post.getString("owner").equals(pk))
                list.add(post);
        return list;
    }

    JSONObject user(String pk) throws JSONException {
        JSONObject u = users.get(pk);
        // Every user is reported as public, so the private-account cases Instagram has never arise
        // against this server.
        return new JSONObject().put("pk", Long.parseLong(pk)).put("username", u.getString("username"))
                .put("full_name", u.getString("full_name")).put("is_private", false)
                .put("profile_pic_url", base() + "/media/u" + pk + ".png");
    }

    JSONObject userInfo(String pk) throws JSONException {
        return user(pk).put("media_count", postsOf(pk).size()).put("follower_count", followers(pk).size())
                .put("following_count", following(pk).size());
    }

    JSONArray users(List<String> pks) throws JSONException {
        JSONArray list = new JSONArray();
        for (String pk : pks)
            list.put(user(pk));
        return list;
    }

    JSONObject item(JSONObject post) throws JSONException {
        String pk = post.getString("pk");
        JSONObject item = new JSONObject().put("pk", Long.parseLong(pk)).put("id", pk + "_" + post.getString("owner"))
                .put("code", post.getString("code")).put("media_type", post.getInt("media_type"))
                .put("like_count", post.getJSONArray("likers").length())
                .put("comment_count", post.getJSONArray("comments").length())
                .put("comments_disabled", post.optBoolean("comments_disabled", false))
                .put("caption", post.isNull("caption") ? JSONObject.NULL
                        : new JSONObject().put("text", post.getString("caption")).put("user_id", Long.parseLong(post.getString("owner"))))
                .put("image_versions2", new JSONObject().put("candidates", new JSONArray()
                        .put(new JSONObject().put("url", base() + "/media/" + pk + ".png").put("width", 8).put("height", 8))));
        if (post.getInt("media_type") == 2)
            item.put("video_versions", new JSONArray().put(new JSONObject().put("url", base() + "/media/" + pk + ".mp4")));
        return item;
    }

    JSONArray comments(JSONObject post) throws JSONException {
        JSONArray all = new JSONArray();
        JSONArray list = post.getJSONArray("comments");
        for (int i = 0; i < list.length(); i++)
            all.put(new JSONObject().put("pk", Long.parseLong(post.getString("pk")) * 1000 + i)
                    .put("text", list.getJSONObject(i).getString("text"))
                    .put("user", user(list.getJSONObject(i).getString("user"))));
        return all;
    }

    // ---- small helpers ----

    static JSONArray page(JSONArray all, int offset) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.length() && i < offset + PAGE_SIZE; i++)
            page.put(all.get(i));
        return page;
    }

    // Sets the "more" flag, and next_max_id while more remain.
    static JSONObject more(JSONObject answer, String flag, int total, int offset) throws JSONException {
        boolean more = offset + PAGE_SIZE < total;
        answer.put(flag, more);
        return more ? answer.put("next_max_id", String.valueOf(offset + PAGE_SIZE)) : answer;
    }

    static int parseOffset(String maxId) {
        try {
            return maxId == null || maxId.isEmpty() ? 0 : Math.max(0, Integer.parseInt(maxId));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            list.add(array.getString(i));
        return list;
    }

    static Matcher match(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches() ? m : null;
    }

    static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return map;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("message", message).put("status", "fail");
    }

    static void json(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, int code, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
