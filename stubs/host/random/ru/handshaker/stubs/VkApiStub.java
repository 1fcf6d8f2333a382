/*
 * Stand-in for the VK API (https://api.vk.com/method/NAME), which can't be had here: users,
 * friends and friend requests, groups, walls, albums and photos, countries and cities, and the
 * actions the app takes on them, in VK's own reply shapes. Kept in memory, seeded from
 * stubs/data/vk.json. The real VK SDK reaches it on 127.0.0.1:443 through the JVM settings in
 * pom.xml (hosts file, a certificate made at build time). Also holds the sign-in stand-in.
 */
package random.ru.handshaker.stubs;

import com.vk.sdk.VKAccessToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VkApiStub extends FormServer {

    private final JSONObject data;

    private VkApiStub(JSONObject data) {
        this.data = data;
    }

    /** Starts the stand-in with the seed data on 127.0.0.1:443. */
    public static VkApiStub start() throws Exception {
        VkApiStub stub = new VkApiStub(seed("vk.json"));
        stub.serve(443);
        return stub;
    }

    /**
     * The sign-in stand-in: gives the app the token of that seeded user, as the VK app does after
     * a login.
     */
    public void signIn(String user_id) throws Exception {
        JSONObject tokens = data.getJSONObject("tokens");
        for (Iterator<String> keys = tokens.keys(); keys.hasNext(); ) {
            String token = keys.next();
            if (tokens.getString(token).equals(user_id)) {
                Map<String, String> parameters = new HashMap<>();
                parameters.put(VKAccessToken.ACCESS_TOKEN, token);
                parameters.put(VKAccessToken.USER_ID, user_id);
                parameters.put(VKAccessToken.EXPIRES_IN, "0");
                parameters.put(VKAccessToken.HTTPS_REQUIRED, "1");
                VKAccessToken.tokenFromParameters(parameters).save();
                return;
            }
        }
        throw new IllegalArgumentException("no token for user " + user_id);
    }

    /** The seeded value as it now stands: e.g. ("posts", "-1_10"), ("groups", "1") or ("requests", "100"). */
    public Object get(String table, String key) throws Exception {
        return data.getJSONObject(table).get(key);
    }

    @Override
    Reply answer(String path, Map<String, String> form) throws Exception {
        if (!path.startsWith("/method/")) {
            return new Reply(404, new JSONObject());
        }
        String method = path.substring("/method/".length());
        String me = data.getJSONObject("tokens").optString(String.valueOf(form.get("access_token")), null);
        if (me == null) {
            return error(5, "User authorization failed: no access_token passed.", method);
        }
        Object response = call(method, me, form);
        if (response instanceof Reply) {
            return (Reply) response;
        }
        return new Reply(200, new JSONObject().put("response", response));
    }

    private Object call(String method, String me, Map<String, String> form) throws Exception {
        switch (method) {
            case "stats.trackVisitor":
                return 1;
            // Every seeded field of each user is returned, and the fields parameter is ignored. VK
            // instead returns only id and names plus the fields that were asked for.
            case "users.get": {
                JSONArray users = new JSONArray();
                for (String id : ids(form.containsKey("user_ids") ? form.get("user_ids") : me)) {
                    if (data.getJSONObject("users").has(id)) {
                        users.put(user(id));
                    }
                }
                return users;
            }
            case "friends.get": {
                String owner = form.containsKey("user_id") ? form.get("user_id") : me;
                JSONArray friends = data.getJSONObject("friends").optJSONArray(owner);
                JSONArray items = new JSONArray();
                for (int i = 0; friends != null && i < friends.length(); i++) {
                    items.put(form.containsKey("fields") ? user(friends.getString(i)) : friends.getLong(i));
                }
                return list(items);
            }
            case "friends.getRequests": {
                JSONArray items = new JSONArray();
                JSONObject requests = data.getJSONObject("requests");
                if ("1".equals(form.get("out"))) {
                    JSONArray out = requests.optJSONArray(me);
                    for (int i = 0; out != null && i < out.length(); i++) {
                        items.put(out.getLong(i));
                    }
                } else {
                    for (Iterator<String> from = requests.keys(); from.hasNext(); ) {
                        String id = from.next();
                        if (contains(requests.getJSONArray(id), me)) {
                            items.put(Long.parseLong(id));
                        }
                    }
                }
                return list(items);
            }
            case "friends.add":
                return addFriend(me, form.get("user_id"), method);
            case "groups.getById": {
                JSONArray groups = new JSONArray();
                for (String id : ids(form.get("group_ids"))) {
                    if (data.getJSONObject("groups").has(id)) {
                        groups.put(group(id, me));
                    }
                }
                return groups;
            }
            case "groups.get": {
                boolean managed = String.valueOf(form.get("filter")).matches(".*(admin|editor|moder).*");
                JSONArray items = new JSONArray();
                JSONObject groups = data.getJSONObject("groups");
                for (Iterator<String> keys = groups.keys(); keys.hasNext(); ) {
                    String id = keys.next();
                    JSONObject group = groups.getJSONObject(id);
                    if (contains(group.getJSONArray(managed ? "admins" : "members"), me)) {
                        items.put("1".equals(form.get("extended")) ? group(id, me) : (Object) Long.parseLong(id));
                    }
                }
                return list(items);
            }
            case "groups.join": {
                JSONObject group = data.getJSONObject("groups").optJSONObject(String.valueOf(form.get("group_id")));
                if (group == null || group.has("deactivated")) {
                    return error(100, "One of the parameters specified was missing or invalid: group_id", method);
                }
                if (!contains(group.getJSONArray("members"), me)) {
                    group.getJSONArray("members").put(Long.parseLong(me));
                }
                return 1;
            }
            // Every seeded post of the owner is returned, and offset, count and filter are
            // ignored. VK pages wall.get, giving at most 100 posts per call.
            case "wall.get": {
                String owner = form.containsKey("owner_id") ? form.get("owner_id") : me;
                JSONArray items = new JSONArray();
                JSONObject posts = data.getJSONObject("posts");
                for (Iterator<String> keys = posts.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.startsWith(owner + "_")) {
                        items.put(post(key, me));
                    }
                }
                return list(items);
            }
            case "wall.getById": {
                JSONArray items = new JSONArray();
                for (String key : ids(form.get("posts"))) {
                    if (data.getJSONObject("posts").has(key)) {
                        items.put(post(key, me));
                    }
                }
                return items;
            }
            // Here a repost only records the user on the source post and returns the counts. VK
            // also creates a new post on the user's wall and returns its post_id.
            case "wall.repost": {
                String object = String.valueOf(form.get("object"));
                JSONObject post = object.startsWith("wall") ? data.getJSONObject("posts").optJSONObject(object.substring(4)) : null;
                if (post == null) {
                    return error(100, "One of the parameters specified was missing or invalid: object", method);
                }
                if (!contains(post.getJSONArray("reposts"), me)) {
                    post.getJSONArray("reposts").put(Long.parseLong(me));
                }
                return new JSONObject().put("success", 1).put("reposts_count", post.getJSONArray("reposts").length())
                        .put("likes_count", post.getJSONArray("likes").length());
            }
            // Only the post and photo types are accepted here, and any other type gets error 100.
            // VK's likes.add also takes other types, such as comment, video and note.
            case "likes.add": {
                String table = "post".equals(form.get("type")) ? "posts" : "photo".equals(form.get("type")) ? "photos" : null;
                JSONObject item = table == null ? null
                        : data.getJSONObject(table).optJSONObject(form.get("owner_id") + "_" + form.get("item_id"));
                if (item == null) {
                    return error(100, "One of the parameters specified was missing or invalid: object not found", method);
                }
                if (!contains(item.getJSONArray("likes"), me)) {
                    item.getJSONArray("likes").put(Long.parseLong(me));
                }
                return new JSONObject().put("likes", item.getJSONArray("likes").length());
            }
            case "photos.getById": {
                JSONArray items = new JSONArray();
                for (String key : ids(form.get("photos"))) {
                    if (data.getJSONObject("photos").has(key)) {
                        items.put(photo(key, me, "1".equals(form.get("extended"))));
                    }
                }
                return items;
            }
            case "photos.getAlbums": {
                String owner = form.containsKey("owner_id") ? form.get("owner_id") : me;
                JSONArray albums = data.getJSONArray("albums");
                JSONArray items = new JSONArray();
                for (int i = 0; i < albums.length(); i++) {
                    JSONObject album = albums.getJSONObject(i);
                    if (album.getString("owner_id").equals(owner) && (album.getLong("id") > 0 || "1".equals(form.get("need_system")))) {
                        items.put(album);
                    }
                }
                return list(items);
            }
            case "photos.get": {
                String owner = form.containsKey("owner_id") ? form.get("owner_id") : me;
                String album = String.valueOf(form.get("album_id")).replace("profile", "-6").replace("wall", "-7").replace("saved", "-15");
                JSONArray items = new JSONArray();
                JSONObject photos = data.getJSONObject("photos");
                for (Iterator<String> keys = photos.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.startsWith(owner + "_") && photos.getJSONObject(key).getString("album_id").equals(album)) {
                        items.put(photo(key, me, "1".equals(form.get("extended"))));
                    }
                }
                return list(items);
            }
            case "database.getCountries":
                return list(data.getJSONArray("countries"));
            // Without q this stub matches nothing, because the absent value is searched for as the
            // text "null". VK's database.getCities without q returns the country's main cities.
            // Count, offset and region_id are ignored here.
            case "database.getCities": {
                String q = String.valueOf(form.get("q")).toLowerCase();
                JSONArray cities = data.getJSONArray("cities");
                JSONArray items = new JSONArray();
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject city = cities.getJSONObject(i);
                    if (city.getString("country_id").equals(form.get("country_id")) && city.getString("title").toLowerCase().contains(q)) {
                        items.put(new JSONObject().put("id", city.getLong("id")).put("title", city.getString("title")));
                    }
                }
                return list(items);
            }
        }
        return error(3, "Unknown method passed", method);
    }

    /** 1 for a request sent, 2 when it answers the other user's request, 4 when sent again. */
    private Object addFriend(String me, String id, String method) throws Exception {
        if (id == null || !data.getJSONObject("users").has(id) || id.equals(me)) {
            return error(174, "Cannot add this user to friends", method);
        }
        JSONObject requests = data.getJSONObject("requests");
        JSONArray theirs = requests.optJSONArray(id);
        if (theirs != null && contains(theirs, me)) {
            befriend(me, id);
            befriend(id, me);
            return 2;
        }
        if (!requests.has(me)) {
            requests.put(me, new JSONArray());
        }
        if (contains(requests.getJSONArray(me), id)) {
            return 4;
        }
        requests.getJSONArray(me).put(Long.parseLong(id));
        return 1;
    }

    private void befriend(String user, String friend) throws Exception {
        JSONObject friends = data.getJSONObject("friends");
        if (!friends.has(user)) {
            friends.put(user, new JSONArray());
        }
        friends.getJSONArray(user).put(Long.parseLong(friend));
    }

    private JSONObject user(String id) throws Exception {
        JSONObject user = new JSONObject(data.getJSONObject("users").getJSONObject(id).toString());
        user.put("id", Long.parseLong(id));
        return user;
    }

    private JSONObject group(String id, String me) throws Exception {
        JSONObject group = new JSONObject(data.getJSONObject("groups").getJSONObject(id).toString());
        group.put("id", Long.parseLong(id));
        group.put("is_member", contains(group.getJSONArray("members"), me) ? 1 : 0);
        group.put("is_admin", contains(group.getJSONArray("admins"), me) ? 1 : 0);
        group.remove("members");
        group.remove("admins");
        return group;
    }

    private JSONObject post(String key, String me) throws Exception {
        JSONObject post = new JSONObject(data.getJSONObject("posts").getJSONObject(key).toString());
        String[] ids = key.split("_");
        post.put("owner_id", Long.parseLong(ids[0]));
        post.put("id", Long.parseLong(ids[1]));
        post.put("likes", counter(post.getJSONArray("likes"), me, "user_likes"));
        post.put("reposts", counter(post.getJSONArray("reposts"), me, "user_reposted"));
        return post;
    }

    private JSONObject photo(String key, String me, boolean extended) throws Exception {
        JSONObject photo = new JSONObject(data.getJSONObject("photos").getJSONObject(key).toString());
        String[] ids = key.split("_");
        photo.put("owner_id", Long.parseLong(ids[0]));
        photo.put("id", Long.parseLong(ids[1]));
        photo.put("album_id", Long.parseLong(photo.getString("album_id")));
        if (extended) {
            photo.put("likes", counter(photo.getJSONArray("likes"), me, "user_likes"));
        } else {
            photo.remove("likes");
        }
        return photo;
    }

    private static JSONObject counter(JSONArray users, String me, String mine) throws Exception {
        return new JSONObject().put("count", users.length()).put(mine, contains(users, me) ? 1 : 0);
    }

    private static JSONObject list(JSONArray items) throws Exception {
        return new JSONObject().put("count", items.length()).put("items", items);
    }

    /** The comma-separated ids of a parameter, blanks dropped. */
    private static String[] ids(String value) {
        return value == null ? new String[0] : value.replace(" ", "").replaceAll("^,+|,+$", "").split(",+");
    }

    private static Reply error(int code, String message, String method) throws Exception {
        JSONObject params = new JSONObject().put("key", "method").put("value", method);
        return new Reply(200, new JSONObject().put("error", new JSONObject().put("error_code", code)
                .put("error_msg", message).put("request_params", new JSONArray().put(params))));
    }
}
