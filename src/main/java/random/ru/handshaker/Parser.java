/*
 * Turns JSON responses into the app's domain objects and, through initUser, writes the signed-in
 * account's fields into the shared User singleton. The list methods (getProfiles, getGroups,
 * getPosts, getAlbums, getPhotos) each walk response.items and hand every element to a single-item
 * parser, while the getEarnItems* methods walk a bare JSONArray and fill EarnItem objects.
 * Failures are handled three ways: profile and group parsing lets exceptions escape to the caller;
 * post, album and photo parsing turns a bad element into null, which the list loop drops; the earn
 * parsers discard the whole list on any error. The two addAttachementsInto* helpers set the
 * attachment type for posts and earn items, and both look only at the first attachment.
 */
package random.ru.handshaker;

import com.loopj.android.http.AsyncHttpClient;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import random.ru.handshaker.domains.Album;
import random.ru.handshaker.domains.EarnItem;
import random.ru.handshaker.domains.Group;
import random.ru.handshaker.domains.Photo;
import random.ru.handshaker.domains.Post;
import random.ru.handshaker.domains.Profile;
import random.ru.handshaker.domains.User;

public class Parser {

    /**
     * Public and non-final, so any class may reassign it at run time and every later reader sees
     * the new value.
     */
    public static String serverUrl = "https://203.0.113.10:3000/api/";

    /**
     * Builds a fresh client on every call, so callers share no client settings through this
     * method.
     */
    public static AsyncHttpClient getAsyncClient() {
        return new AsyncHttpClient();
    }

    /**
     * Reads every field with opt* getters, which return 0 or the empty string for absent keys
     * instead of throwing, so a sparse object still updates the singleton with those defaults.
     * Example: an object with no "coins" key sets coins to 0, overwriting any earlier value.
     */
    public static void initUser(JSONObject obj) {
        try {
            int coins = obj.optInt("coins");
            String first_name = obj.optString("first_name");
            String last_name = obj.optString("last_name");
            String photo_max = obj.optString("photo_max");
            String invite_code = obj.optString("invite_code");
            String country = obj.optString("country");
            String country_id = obj.optString("country_id");
            String town = obj.optString("town");
            String town_id = obj.optString("town_id");
            int follow_profile_count = obj.optInt("follow_profile_count");
            int follow_group_count = obj.optInt("follow_group_count");
            int likes_posts_count = obj.optInt("likes_post_count");
            int sex = obj.optInt("sex");
            int status = obj.optInt("status");
            String birthdate = obj.optString("birthdate");
            // Stays 0 when the birthdate is empty or cannot be parsed, so 0 here means the age is
            // unknown.
            int age_current = 0;
            if (!birthdate.equals("")) {
                // A new formatter per call keeps SimpleDateFormat, which holds mutable parse
                // state, from being shared across threads. Its default lenient mode rolls an
                // out-of-range day or month into the next period rather than failing.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                // A birthdate without a year gives no age, and the other fields are still set
                Date date = sdf.parse(birthdate, new ParsePosition(0));
                if (date != null)
                    age_current = getYear(date, new Date());
            }
            // The setters run only after every value has been read and the age computed, so the
            // singleton is written as one batch from this method's locals.
            User.getInstance().setCoins(coins);
            User.getInstance().setFirstName(first_name);
            User.getInstance().setLastName(last_name);
            User.getInstance().setPhoto_max(photo_max);
            User.getInstance().setStatusRelation(status);
            User.getInstance().setSex(sex);
            User.getInstance().setCountry_id(country_id);
            User.getInstance().setCity_id(town_id);
            User.getInstance().setCountry_title(country);
            User.getInstance().setCity_title(town);
            User.getInstance().setInvite_code(invite_code);
            User.getInstance().setBirthdate(birthdate);
            User.getInstance().setLikes_posts_count(likes_posts_count);
            User.getInstance().setFollow_profile_count(follow_profile_count);
            User.getInstance().setFollow_group_count(follow_group_count);
            User.getInstance().setAge_current(age_current);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Computes whole years from dateOne to dateTwo by comparing formatted calendar fields in the
     * default time zone rather than subtracting milliseconds. Example: a year difference of 30,
     * where today's MMdd string sorts before the birthday's, gives 29; identical MMdd strings,
     * meaning the birthday is today, keep 30.
     */
    private static int getYear(Date dateOne, Date dateTwo) {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy");
        int years = Integer.parseInt(simpleDateformat.format(dateTwo)) - Integer.parseInt(simpleDateformat.format(dateOne));
        // One year less while this year's birthday is still to come
        SimpleDateFormat dayFormat = new SimpleDateFormat("MMdd");
        // MMdd strings are zero-padded and fixed width, so plain string comparison orders them by
        // month, then by day.
        return dayFormat.format(dateTwo).compareTo(dayFormat.format(dateOne)) < 0 ? years - 1 : years;
    }

    /**
     * A missing required field in any one element throws out of getProfile and aborts the whole
     * list, unlike getPosts, which drops bad elements.
     */
    public static List<Profile> getProfiles(JSONObject json) throws Exception{
        JSONArray array = json.getJSONObject("response").getJSONArray("items");
        List<Profile> profiles = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Profile profile = getProfile(object);
            profiles.add(profile);
        }
        return profiles;
    }

    /**
     * Only id and first_name are required and throw when absent. last_name, photo_200 and the city
     * fields are set only when present, so their getters keep whatever the Profile constructor
     * leaves.
     */
    public static Profile getProfile(JSONObject obj) throws Exception{
        Profile profile = new Profile();
        // Read as long so ids beyond int range survive, then stored in its decimal string form.
        String user_id = String.valueOf(obj.getLong("id"));
        String first_name = obj.getString("first_name");
        if(obj.has("last_name")) {
            String last_name = obj.getString("last_name");
            profile.setLastName(last_name);
        }
        if(obj.has("photo_200")) {
            String photo_200 = obj.getString("photo_200");
            profile.setPhoto(photo_200);
        }
        if(obj.has("city")) {
            JSONObject cityObj = obj.getJSONObject("city");
            if(cityObj.has("id")) {
                // The city id is read as int, unlike the user id, and is also stored as a string.
                String city_id = String.valueOf(cityObj.getInt("id"));
                profile.setCity_id(city_id);
            }
            if(cityObj.has("title")) {
                String city_title = cityObj.getString("title");
                profile.setCity_title(city_title);
            }
        }
        profile.setUser_id(user_id);
        profile.setFirstName(first_name);
        return profile;
    }

    /**
     * Same loop shape as getProfiles: one element that getGroup cannot parse throws, and no
     * partial list is returned.
     */
    public static List<Group> getGroups(JSONObject json) throws Exception{
        JSONArray array = json.getJSONObject("response").getJSONArray("items");
        List<Group> groups = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Group group = getGroup(object);
            groups.add(group);
        }
        return groups;
    }

    /**
     * All four keys are required; an element missing any of them, for example one without
     * photo_200, throws to the caller.
     */
    public static Group getGroup(JSONObject obj) throws Exception{
        Group group = new Group();
        long group_id = obj.getLong("id");
        String name = obj.getString("name");
        String type = obj.getString("type");
        String photo_200 = obj.getString("photo_200");
        group.setId(String.valueOf(group_id));
        group.setName(name);
        group.setType(type);
        group.setPhoto(photo_200);
        return group;
    }

    /**
     * A missing response or items key still throws. A malformed element only makes getPost return
     * null, which this check drops, so the list can be shorter than items.
     */
    public static List<Post> getPosts(JSONObject json) throws Exception{
        JSONArray array = json.getJSONObject("response").getJSONArray("items");
        List<Post> posts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Post post = getPost(object);
            if (post != null)
                posts.add(post);
        }
        return posts;
    }

    /**
     * Filters nulls the same way, which removes both malformed albums and albums whose view
     * privacy is not open to all.
     */
    public static List<Album> getAlbums(JSONObject json) throws Exception{
        JSONArray array = json.getJSONObject("response").getJSONArray("items");
        List<Album> albums = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Album album = getAlbum(object);
            if (album != null)
                albums.add(album);
        }
        return albums;
    }

    /**
     * Elements getPhoto cannot read come back null and are left out, so indexes in the result need
     * not match indexes in items.
     */
    public static List<Photo> getPhotos(JSONObject json) throws Exception{
        JSONArray array = json.getJSONObject("response").getJSONArray("items");
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Photo photo = getPhoto(object);
            if (photo != null)
                photos.add(photo);
        }
        return photos;
    }

    /**
     * Every top-level field is optional, so an empty object yields a Photo with nothing set. A
     * value that cannot be coerced to the requested type, or an incomplete likes object, throws
     * inside the try and the method returns null instead.
     */
    public static Photo getPhoto(JSONObject photoObj) throws Exception{
        Photo photo;
        try {
            photo = new Photo();
            if(photoObj.has("id")) {
                long photo_id = photoObj.getLong("id");
                photo.setPhoto_id(String.valueOf(photo_id));
            }
            if(photoObj.has("album_id")) {
                long album_id = photoObj.getLong("album_id");
                photo.setAlbum_id(String.valueOf(album_id));
            }
            if(photoObj.has("owner_id")) {
                long owner_id = photoObj.getLong("owner_id");
                photo.setPage_id(String.valueOf(owner_id));
            }
            if(photoObj.has("photo_130")) {
                String photo_130 = photoObj.getString("photo_130");
                photo.setPhoto(photo_130);
            }
            if(photoObj.has("text")) {
                String text = photoObj.getString("text");
                photo.setText(text);
            }
            if(photoObj.has("likes")) {
                JSONObject likesObj = photoObj.getJSONObject("likes");
                // Once likes is present, both count and user_likes must exist. If user_likes is
                // absent, the throw discards the whole photo even though count was already set.
                int likes_count = likesObj.getInt("count");
                photo.setLikes_count(likes_count);
                int user_likes = likesObj.getInt("user_likes");
                // Only the value 1 counts as liked; 0 or any other integer gives false.
                if (user_likes == 1) {
                    photo.setUser_likes(true);
                } else {
                    photo.setUser_likes(false);
                }
            }
        } catch (Exception e) {
            photo = null;
        }
        return photo;
    }

    /**
     * As in getPhoto, a field that cannot be read yields null instead of an exception, despite the
     * throws clause.
     */
    public static Album getAlbum(JSONObject albumObj) throws Exception{
        Album album;
        try {
            album = new Album();
            if(albumObj.has("id")) {
                long album_id = albumObj.getLong("id");
                album.setAlbum_id(String.valueOf(album_id));
            }
            if(albumObj.has("owner_id")) {
                long owner_id = albumObj.getLong("owner_id");
                album.setPage_id(String.valueOf(owner_id));
            }
            if(albumObj.has("thumb_src")) {
                String thumb_src = albumObj.getString("thumb_src");
                album.setThumb(thumb_src);
            }
            if(albumObj.has("title")) {
                String title = albumObj.getString("title");
                album.setTitle(title);
            }
            // Albums with a restricted view privacy are skipped
            if (albumObj.has("privacy_view")) {
                // A privacy_view object without a type key throws here and is caught, so that
                // album is also returned as null. An album with no privacy_view at all is kept.
                if (!albumObj.getJSONObject("privacy_view").getString("type").equals("all")) {
                    return null;
                }
            }
        } catch (Exception e) {
            album = null;
        }
        return album;
    }

    /**
     * Text and attachment type come from the post itself or, when it is a repost, from the first
     * entry of copy_history. id, likes and reposts always come from the outer post. Any exception,
     * such as a missing text key, returns null.
     */
    public static Post getPost(JSONObject postObj) throws Exception {
        Post post;
        try {
            post = new Post();
            // A post with no attachments is marked simple_text; otherwise the first attachment
            // decides the type.
            if (!postObj.has("copy_history")) {
                String text = postObj.getString("text");
                post.setDesc(text);
                if (postObj.has("attachments")) {
                    addAttachementsIntoPost(post, postObj);
                } else {
                    post.setVk_type("simple_text");
                }
            } else {
                // The array is read through getString and parsed again into a JSONArray. An empty
                // copy_history makes getJSONObject(0) throw, and the post becomes null.
                String copy_history_string = postObj.getString("copy_history");
                JSONArray copy_historyArray = new JSONArray(copy_history_string);
                JSONObject copy_historyObj = copy_historyArray.getJSONObject(0);
                String text = copy_historyObj.getString("text");
                post.setDesc(text);
                if (copy_historyObj.has("attachments")) {
                    addAttachementsIntoPost(post, copy_historyObj);
                } else {
                    post.setVk_type("simple_text");
                }
            }
            // For a repost, these counters describe the sharing post, not the original in
            // copy_history.
            if(postObj.has("id")) {
                long id = postObj.getLong("id");
                post.setId(String.valueOf(id));
            }
            if(postObj.has("likes")) {
                JSONObject likesObj = postObj.getJSONObject("likes");
                int likes_count = likesObj.getInt("count");
                post.setLikes_count(likes_count);
                int user_likes = likesObj.getInt("user_likes");
                // Only 1 marks the post as liked by the current user; the same rule applies to
                // user_reposted below.
                if (user_likes == 1) {
                    post.setUser_likes(true);
                } else {
                    post.setUser_likes(false);
                }
            }
            if(postObj.has("reposts")) {
                JSONObject repostsObj = postObj.getJSONObject("reposts");
                int reposts_count = repostsObj.getInt("count");
                post.setReposts_count(reposts_count);
                int user_reposted = repostsObj.getInt("user_reposted");
                if (user_reposted == 1) {
                    post.setUser_reposted(true);
                } else {
                    post.setUser_reposted(false);
                }
            }
        } catch (Exception e) {
            post = null;
        }
        return post;
    }

    /**
     * Sets vk_type from the type of the first attachment only; later attachments are ignored.
     * Errors are printed and swallowed, so the caller's post survives with whatever was set before
     * the failure.
     */
    private static void addAttachementsIntoPost(Post post, JSONObject postObj) {
        try {
            String attachments_string = postObj.getString("attachments");
            JSONArray attachArray = new JSONArray(attachments_string);
            JSONObject attachObj = attachArray.getJSONObject(0);
            String attach_type = attachObj.getString("type");
            if (attach_type.equals("audio")) {
                post.setVk_type("audio");
            } else if (attach_type.equals("photo")) {
                post.setVk_type("photo");
                // The type is set before the nested photo is parsed, so if that parse fails the
                // post keeps type photo with no image_url. An absent photo_130 likewise leaves
                // image_url unset.
                JSONObject photoObj = new JSONObject(attachObj.getString("photo"));
                if (photoObj.has("photo_130")) {
                    String photo_url = photoObj.getString("photo_130");
                    post.setImage_url(photo_url);
                }
            } else if (attach_type.equals("video")) {
                post.setVk_type("video");
                // Video posts take the preview under photo_130 as their image, in the same order
                // of steps as the photo branch.
                JSONObject videoObj = new JSONObject(attachObj.getString("video"));
                if (videoObj.has("photo_130")) {
                    String photo_url = videoObj.getString("photo_130");
                    post.setImage_url(photo_url);
                }
            } else if (attach_type.equals("doc")) {
                post.setVk_type("doc");
            } else if (attach_type.equals("page")) {
                post.setVk_type("page");
            } else if (attach_type.equals("note")) {
                post.setVk_type("note");
            } else if (attach_type.equals("poll")) {
                post.setVk_type("poll");
            } else if (attach_type.equals("album")) {
                post.setVk_type("album");
            } else if (attach_type.equals("link")) {
                post.setVk_type("link");
            } else {
                // Any type not listed above, including an unexpected spelling, is stored as other.
                post.setVk_type("other");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds group entries, skipping deactivated ones and those whose is_closed is 1 or 2, so only
     * is_closed 0 or an absent key passes. Any exception, such as a non-integer is_closed,
     * replaces the whole result with an empty list rather than returning what was parsed so far.
     */
    public static List<EarnItem> getEarnItemsGroups(JSONArray earnArray) {
        List<EarnItem> items;
        try {
            items = new ArrayList<>();
            for (int i = 0; i < earnArray.length(); i++) {
                // A new EarnItem is created even for skipped elements; it is simply never added.
                EarnItem earnItem = new EarnItem();
                JSONObject earnObj = earnArray.getJSONObject(i);
                if (!earnObj.has("deactivated")) {
                    if (earnObj.has("is_closed")) {
                        int is_closed = earnObj.getInt("is_closed");
                        if (is_closed == 1 || is_closed == 2)
                            continue;
                    }
                    if(earnObj.has("id")) {
                        String id = String.valueOf(earnObj.getLong("id"));
                        earnItem.setPage_id(id);
                    }
                    if(earnObj.has("name")) {
                        String name = earnObj.getString("name");
                        earnItem.setTitle(name);
                    }
                    if(earnObj.has("photo_200")) {
                        String photo_200 = earnObj.getString("photo_200");
                        earnItem.setImage(photo_200);
                    }
                    // is_followed is set only when is_member is present, and only 1 means
                    // followed.
                    if (earnObj.has("is_member")) {
                        int is_member = earnObj.getInt("is_member");
                        if (is_member == 1) {
                            earnItem.setIs_followed(true);
                        } else {
                            earnItem.setIs_followed(false);
                        }
                    }
                    // Added even when id, name or photo_200 were absent, leaving those fields
                    // unset.
                    items.add(earnItem);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Builds post entries. Title and attachment type come from the post or its first copy_history
     * entry, while post id, owner page id and the like and repost flags come from the outer
     * object. A missing text key or an empty copy_history throws, and the catch then returns an
     * empty list for the whole array.
     */
    public static List<EarnItem> getEarnItemsPosts(JSONArray earnArray) {
        List<EarnItem> items;
        try {
            items = new ArrayList<>();
            for (int i = 0; i < earnArray.length(); i++) {
                EarnItem earnItem = new EarnItem();
                JSONObject earnObj = earnArray.getJSONObject(i);
                if (!earnObj.has("copy_history")) {
                    String text = earnObj.getString("text");
                    earnItem.setTitle(text);
                    if (earnObj.has("attachments")) {
                        addAttachementsIntoEarn(earnItem, earnObj);
                    } else {
                        earnItem.setVk_type("simple_text");
                    }
                } else {
                    String copy_history_string = earnObj.getString("copy_history");
                    JSONArray copy_historyArray = new JSONArray(copy_history_string);
                    JSONObject copy_historyObj = copy_historyArray.getJSONObject(0);
                    String text = copy_historyObj.getString("text");
                    earnItem.setTitle(text);
                    if (copy_historyObj.has("attachments")) {
                        addAttachementsIntoEarn(earnItem, copy_historyObj);
                    } else {
                        earnItem.setVk_type("simple_text");
                    }
                }
                if(earnObj.has("id")) {
                    String id = String.valueOf(earnObj.getLong("id"));
                    earnItem.setPost_id(id);
                }
                if(earnObj.has("owner_id")) {
                    String owner_id = String.valueOf(earnObj.getLong("owner_id"));
                    earnItem.setPage_id(owner_id);
                }
                // Unlike getPost, only user_likes is read here, so a likes object without count is
                // accepted.
                if(earnObj.has("likes")) {
                    JSONObject likesObj = earnObj.getJSONObject("likes");
                    int user_likes = likesObj.getInt("user_likes");
                    if (user_likes == 1) {
                        earnItem.setIs_liked(true);
                    } else {
                        earnItem.setIs_liked(false);
                    }
                }
                if(earnObj.has("reposts")) {
                    JSONObject repostsObj = earnObj.getJSONObject("reposts");
                    int user_reposted = repostsObj.getInt("user_reposted");
                    if (user_reposted == 1) {
                        earnItem.setIs_reposted(true);
                    } else {
                        earnItem.setIs_reposted(false);
                    }
                }
                // Every element that reaches here is added; this method has no skip rule like the
                // deactivated check in getEarnItemsGroups.
                items.add(earnItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Maps each element's id to post_id, owner_id to page_id, user_likes to is_liked and photo_130
     * to image, all optional. Any exception empties the whole result.
     */
    public static List<EarnItem> getEarnItemsAvatars(JSONArray earnArray) {
        List<EarnItem> items;
        try {
            items = new ArrayList<>();
            for (int i = 0; i < earnArray.length(); i++) {
                EarnItem earnItem = new EarnItem();
                JSONObject earnObj = earnArray.getJSONObject(i);
                if(earnObj.has("id")) {
                    String id = String.valueOf(earnObj.getLong("id"));
                    earnItem.setPost_id(id);
                }
                if(earnObj.has("owner_id")) {
                    String owner_id = String.valueOf(earnObj.getLong("owner_id"));
                    earnItem.setPage_id(owner_id);
                }
                if(earnObj.has("likes")) {
                    JSONObject likesObj = earnObj.getJSONObject("likes");
                    int user_likes = likesObj.getInt("user_likes");
                    if (user_likes == 1) {
                        earnItem.setIs_liked(true);
                    } else {
                        earnItem.setIs_liked(false);
                    }
                }
                // image stays unset when photo_130 is absent, so a caller may get an item with no
                // picture.
                if(earnObj.has("photo_130")) {
                    String photo_130 = earnObj.getString("photo_130");
                    earnItem.setImage(photo_130);
                }
                items.add(earnItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Reads the same keys into the same EarnItem fields as getEarnItemsAvatars, with the same
     * all-or-nothing error handling.
     */
    public static List<EarnItem> getEarnItemsPhotos(JSONArray earnArray) {
        List<EarnItem> items;
        try {
            items = new ArrayList<>();
            for (int i = 0; i < earnArray.length(); i++) {
                EarnItem earnItem = new EarnItem();
                JSONObject earnObj = earnArray.getJSONObject(i);
                if(earnObj.has("id")) {
                    String id = String.valueOf(earnObj.getLong("id"));
                    earnItem.setPost_id(id);
                }
                if(earnObj.has("owner_id")) {
                    String owner_id = String.valueOf(earnObj.getLong("owner_id"));
                    earnItem.setPage_id(owner_id);
                }
                if(earnObj.has("likes")) {
                    JSONObject likesObj = earnObj.getJSONObject("likes");
                    int user_likes = likesObj.getInt("user_likes");
                    if (user_likes == 1) {
                        earnItem.setIs_liked(true);
                    } else {
                        earnItem.setIs_liked(false);
                    }
                }
                if(earnObj.has("photo_130")) {
                    String photo_130 = earnObj.getString("photo_130");
                    earnItem.setImage(photo_130);
                }
                items.add(earnItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Builds user entries whose id is stored as page_id rather than post_id.
     */
    public static List<EarnItem> getEarnItemsUsers(JSONArray earnArray) {
        List<EarnItem> items;
        try {
            items = new ArrayList<>();
            for (int i = 0; i < earnArray.length(); i++) {
                EarnItem earnItem = new EarnItem();
                JSONObject earnObj = earnArray.getJSONObject(i);
                if(earnObj.has("id")) {
                    String user_id = String.valueOf(earnObj.getLong("id"));
                    earnItem.setPage_id(user_id);
                }
                // first_name and last_name are required; one element missing either empties the
                // entire list through the catch below.
                String first_name = earnObj.getString("first_name");
                String last_name = earnObj.getString("last_name");
                // Joined with one space, so an empty last_name leaves a trailing space in the
                // title.
                earnItem.setTitle(first_name + " " + last_name);
                if(earnObj.has("photo_200_orig")) {
                    String photo_200_orig = earnObj.getString("photo_200_orig");
                    earnItem.setImage(photo_200_orig);
                }
                items.add(earnItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Applies the same first-attachment type mapping as addAttachementsIntoPost, but the preview
     * goes to setImage. A failure is printed and leaves the EarnItem with whatever type was
     * already set, possibly none.
     */
    private static void addAttachementsIntoEarn(EarnItem earnItem, JSONObject postObj) {
        try {
            String attachments_string = postObj.getString("attachments");
            JSONArray attachArray = new JSONArray(attachments_string);
            JSONObject attachObj = attachArray.getJSONObject(0);
            String attach_type = attachObj.getString("type");
            if (attach_type.equals("audio")) {
                earnItem.setVk_type("audio");
            } else if (attach_type.equals("photo")) {
                earnItem.setVk_type("photo");
                JSONObject photoObj = new JSONObject(attachObj.getString("photo"));
                if (photoObj.has("photo_130")) {
                    String photo_url = photoObj.getString("photo_130");
                    earnItem.setImage(photo_url);
                }
            } else if (attach_type.equals("video")) {
                earnItem.setVk_type("video");
                JSONObject videoObj = new JSONObject(attachObj.getString("video"));
                if (videoObj.has("photo_130")) {
                    String photo_url = videoObj.getString("photo_130");
                    earnItem.setImage(photo_url);
                }
            } else if (attach_type.equals("doc")) {
                earnItem.setVk_type("doc");
            } else if (attach_type.equals("page")) {
                earnItem.setVk_type("page");
            } else if (attach_type.equals("note")) {
                earnItem.setVk_type("note");
            } else if (attach_type.equals("poll")) {
                earnItem.setVk_type("poll");
            } else if (attach_type.equals("album")) {
                earnItem.setVk_type("album");
            } else if (attach_type.equals("link")) {
                earnItem.setVk_type("link");
            } else {
                earnItem.setVk_type("other");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
