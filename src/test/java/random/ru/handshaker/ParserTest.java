/*
 * Tests Parser's static JSON readers directly, without starting the app: initUser filling the User
 * singleton, getPost, getAlbums, getEarnItemsGroups and getEarnItemsPosts. Input is written as
 * lenient JSON literals with unquoted keys and single quotes, which org.json accepts. Birthdates
 * are computed relative to today, so the age checks hold on any day.
 */
package random.ru.handshaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import random.ru.handshaker.domains.Album;
import random.ru.handshaker.domains.EarnItem;
import random.ru.handshaker.domains.Post;
import random.ru.handshaker.domains.User;

public class ParserTest {

    private static JSONObject client(String birthdate) throws Exception {
        // A full client record as initUser reads it; only the birthdate varies between calls.
        return new JSONObject("{coins: 42, first_name: 'Иван', last_name: 'Петров', photo_max: 'p', invite_code: 'I',"
                + " country: 'Россия', country_id: '1', town: 'Москва', town_id: '2', follow_profile_count: 3,"
                + " follow_group_count: 4, likes_post_count: 5, sex: 2, status: 6, birthdate: '" + birthdate + "'}");
    }

    /** The date that many years ago, moved by that many days, as the app server writes it. */
    private static String birthdate(int years, int days) {
        // Subtracts the years, then adds the days, so birthdate(20, 1) is tomorrow's date 20 years
        // back, a birthday not yet reached this year; the result is formatted dd.MM.yyyy.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -years);
        day.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
    }

    @Test
    public void initUserFillsTheUserAndCountsTheAgeFromTheBirthdate() throws Exception {
        Parser.initUser(client(birthdate(20, 1)));
        User user = User.getInstance();
        // A birthday tomorrow gives 19 and one today gives 20, so the age counts the birthday on
        // the day itself.
        assertEquals(19, user.getAge_current());
        Parser.initUser(client(birthdate(20, 0)));
        assertEquals(20, user.getAge_current());
        assertEquals(42, user.getCoins());
        assertEquals("Москва", user.getCity_title());
        assertEquals("2", user.getCity_id());
        assertEquals(5, user.getLikes_posts_count());
        assertEquals(6, user.getStatusRelation());

        // An empty birthdate yields age 0.
        Parser.initUser(client(""));
        assertEquals(0, user.getAge_current());
    }

    @Test
    public void initUserKeepsTheOtherFieldsWhenTheBirthdateHasNoYearOrAFieldIsMissing() throws Exception {
        // A day-month birthdate with no year is kept as given with age 0, and a missing
        // invite_code becomes an empty string while coins are still read.
        JSONObject obj = client("15.06").put("coins", 7);
        obj.remove("invite_code");
        Parser.initUser(obj);
        User user = User.getInstance();
        assertEquals(7, user.getCoins());
        assertEquals("15.06", user.getBirthdate());
        assertEquals(0, user.getAge_current());
        assertEquals("", user.getInvite_code());
    }

    private static Post post(String attachment) throws Exception {
        // Wraps one attachment in a post with id 7 and fixed text and counters.
        return Parser.getPost(new JSONObject("{id: 7, text: 'Текст', likes: {count: 3, user_likes: 1},"
                + " reposts: {count: 2, user_reposted: 0}, attachments: [" + attachment + "]}"));
    }

    @Test
    public void getPostTakesTheKindOfTheFirstAttachmentAndTheCopiedPost() throws Exception {
        Post photo = post("{type: 'photo', photo: {photo_130: 'p.jpg'}}");
        assertEquals("photo", photo.getVk_type());
        assertEquals("p.jpg", photo.getImage_url());
        assertEquals("7", photo.getId());
        assertEquals("Текст", photo.getDesc());
        Post video = post("{type: 'video', video: {photo_130: 'v.jpg'}}");
        assertEquals("video", video.getVk_type());
        assertEquals("v.jpg", video.getImage_url());
        // These kinds pass through by name; an unknown one such as sticker maps to other, and a
        // post without attachments to simple_text.
        for (String kind : new String[]{"audio", "doc", "page", "note", "poll", "album", "link"}) {
            assertEquals(kind, post("{type: '" + kind + "'}").getVk_type());
        }
        assertEquals("other", post("{type: 'sticker'}").getVk_type());
        assertEquals("simple_text", Parser.getPost(new JSONObject("{id: 1, text: ''}")).getVk_type());

        // For a repost, the description and kind come from the first copy_history entry while the
        // id stays the outer post's.
        Post repost = Parser.getPost(new JSONObject("{id: 8, text: 'мой текст', copy_history: [{text: 'Котик дня',"
                + " attachments: [{type: 'poll'}]}]}"));
        assertEquals("Котик дня", repost.getDesc());
        assertEquals("poll", repost.getVk_type());
        assertEquals("8", repost.getId());
    }

    @Test
    public void getAlbumsSkipsAlbumsNotOpenToAll() throws Exception {
        List<Album> albums = Parser.getAlbums(new JSONObject("{response: {count: 3, items: ["
                + "{id: -6, owner_id: 100, title: 'Со страницы', thumb_src: 't'},"
                + "{id: 200, owner_id: 100, title: 'Отпуск', privacy_view: {type: 'all'}},"
                + "{id: 201, owner_id: 100, title: 'Личное', privacy_view: {type: 'only_me'}}]}}"));
        // Album -6 has no privacy_view and is kept, only_me is dropped, so two of three remain.
        assertEquals(2, albums.size());
        assertEquals("-6", albums.get(0).getAlbum_id());
        assertEquals("Отпуск", albums.get(1).getTitle());
        assertEquals("100", albums.get(1).getPage_id());
    }

    @Test
    public void getEarnItemsGroupsSkipsDeactivatedAndClosedGroups() throws Exception {
        List<EarnItem> items = Parser.getEarnItemsGroups(new JSONArray("["
                + "{id: 1, name: 'Открытая', photo_200: 'g', is_closed: 0, is_member: 1},"
                + "{id: 2, name: 'Закрытая', is_closed: 1}, {id: 3, name: 'Частная', is_closed: 2},"
                + "{id: 4, name: 'Удалённая', is_closed: 0, deactivated: 'deleted'}, {id: 5, name: 'Ещё', is_member: 0}]"));
        // Groups with is_closed 1 or 2 and the deactivated one are dropped; group 5 without
        // is_closed is kept, and is_member sets is_followed.
        assertEquals(2, items.size());
        assertEquals("1", items.get(0).getPage_id());
        assertTrue(items.get(0).getIs_followed());
        assertEquals("5", items.get(1).getPage_id());
        assertFalse(items.get(1).getIs_followed());
    }

    @Test
    public void getEarnItemsPostsKeepsTheSignedOwnerAndWhatTheUserDid() throws Exception {
        List<EarnItem> items = Parser.getEarnItemsPosts(new JSONArray("[{id: 10, owner_id: -1, text: '',"
                + " copy_history: [{text: 'Котик'}], likes: {user_likes: 1}, reposts: {user_reposted: 1}}]"));
        EarnItem item = items.get(0);
        // The owner id keeps its minus sign as page id; empty text falls back to the copy_history
        // text; user_likes and user_reposted of 1 mark the item liked and reposted, and with no
        // photo the image stays null.
        assertEquals("-1", item.getPage_id());
        assertEquals("10", item.getPost_id());
        assertEquals("Котик", item.getTitle());
        assertEquals("simple_text", item.getVk_type());
        assertTrue(item.getIs_liked());
        assertTrue(item.getIs_reposted());
        assertNull(item.getImage());
    }
}
