package random.ru.handshaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import random.ru.handshaker.domains.EarnItem;
import random.ru.handshaker.domains.User;

public class EarnTest extends AppTest {
    private MainActivity activity;

    /**
     * Casts the adapter's item at that position; valid only while the list has an adapter.
     */
    private EarnItem item(int position) {
        return (EarnItem) earnList(activity).getAdapter().getItem(position);
    }

    /**
     * Collects every row as type:page_post, where a null post id is printed as null, e.g.
     * group:1_null.
     */
    private Set<String> tasks() {
        Set<String> tasks = new HashSet<>();
        for (int i = 0; i < earnList(activity).getAdapter().getCount(); i++) {
            tasks.add(item(i).getType() + ":" + item(i).getPage_id() + "_" + item(i).getPost_id());
        }
        return tasks;
    }

    /** Taps the task and waits until the balance has reached that many coins. */
    private int tap(String task, final int coins) throws Exception {
        // Clicks the first row whose key matches and blocks until the User balance equals coins,
        // so coins is the total after payment, not the reward; the position is returned for later
        // row checks.
        ListView list = earnList(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ((item(i).getType() + ":" + item(i).getPage_id() + "_" + item(i).getPost_id()).equals(task)) {
                list.performItemClick(null, i, 0);
                waitFor(() -> User.getInstance().getCoins() == coins);
                return i;
            }
        }
        throw new AssertionError("no task " + task);
    }

    private boolean has(String table, String key, String field) throws Exception {
        JSONArray users = field == null ? (JSONArray) vk.get(table, key) : ((JSONObject) vk.get(table, key)).getJSONArray(field);
        // Word boundaries keep ids such as 1001 or 2100 from matching user 100.
        return users.toString().matches(".*\\b100\\b.*");
    }

    @Test
    public void earnShowsTasksOfEachKindAndALikePaysOneCoin() throws Exception {
        activity = startSignedIn();
        Set<String> kinds = new HashSet<>();
        for (String task : tasks()) {
            kinds.add(task.split(":")[0]);
        }
        assertEquals(new HashSet<>(Arrays.asList("group", "user", "post_group", "post_user", "avatar", "repost_group",
                "repost_user", "photo_group", "photo_user")), kinds);

        // A like pays one coin, so the tap from 100 waits for 101.
        int position = tap("post_user:104_1", 101);

        assertEquals("Монет на счету: 101", ShadowToast.getTextOfLatestToast());
        assertEquals(101, app.client("100").getInt("coins"));
        assertTrue(has("posts", "104_1", "likes"));
        ListView list = earnList(activity);
        // Rendering the tapped position again gives a row without the reward text, the layout of
        // an active task.
        assertNull(list.getAdapter().getView(position, null, list).findViewById(R.id.earn_item_view_value_text));
    }

    @Test
    public void earnLeavesOutWhatTheUserMayNotDo() throws Exception {
        activity = startSignedIn();
        // Left out: own profile 100, friend 101, requested 103, joined groups 4 and 5, closed 2,
        // deactivated 3, liked 104_2 and 104_602, reposted -1_11, own wall 100_3, and the orders
        // whose audience excludes the user (105, 101_1).
        assertEquals(new HashSet<>(Arrays.asList("group:1_null", "user:104_null", "post_group:-1_10",
                "post_group:-4_5", "post_user:104_1", "post_user:100_1", "avatar:104_600", "repost_group:-1_10",
                "repost_user:104_1", "photo_group:-1_700", "photo_user:104_601", "photo_user:100_501")), tasks());
    }

    @Test
    public void eachTaskDoesItsVkActionAndIsPaidOnce() throws Exception {
        activity = startSignedIn();

        // Balances are cumulative: follows and friend requests add 5 (105, 110), likes add 1 and
        // reposts add 3, ending at 120.
        tap("group:1_null", 105);
        assertTrue(has("groups", "1", "members"));
        tap("user:104_null", 110);
        assertTrue(((JSONArray) vk.get("requests", "100")).toString().contains("104"));
        tap("post_group:-1_10", 111);
        assertTrue(has("posts", "-1_10", "likes"));
        tap("avatar:104_600", 112);
        assertTrue(has("photos", "104_600", "likes"));
        tap("repost_group:-1_10", 115);
        assertTrue(has("posts", "-1_10", "reposts"));
        tap("repost_user:104_1", 118);
        assertTrue(has("posts", "104_1", "reposts"));
        tap("photo_group:-1_700", 119);
        assertTrue(has("photos", "-1_700", "likes"));
        tap("photo_user:104_601", 120);
        assertTrue(has("photos", "104_601", "likes"));
        // The like on post -1_10 counts toward the order with page 1 and post 10, the group id
        // without its minus sign, which stands at 4 afterwards.
        assertEquals(4, order("likes", "1", "10").getInt("now_count"));

        // Tapping a task already done is reached at once because the balance is already 120;
        // settle then lets any late reply arrive, and neither the balance, the server's coins nor
        // the order count may move.
        tap("post_group:-1_10", 120);
        settle();
        assertEquals(120, User.getInstance().getCoins());
        assertEquals(120, app.client("100").getInt("coins"));
        assertEquals(4, order("likes", "1", "10").getInt("now_count"));
    }

    @Test
    public void aUserSentAFriendRequestIsNotOfferedAgainAfterARefresh() throws Exception {
        activity = startSignedIn();
        Set<String> others = tasks();
        // Expected after the refresh: every task seen before except the friend request just sent.
        others.remove("user:104_null");

        tap("user:104_null", 105);
        // The old adapter is kept so that the wait can detect the refresh by the adapter being
        // replaced.
        final Object adapter = earnList(activity).getAdapter();
        activity.findViewById(R.id.btn_update).performClick();
        waitFor(() -> earnList(activity).getAdapter() != adapter);
        assertEquals(others, tasks());
    }

    @Test
    public void withNothingToDoTheEmptyViewShowsAndRefreshesLoadAgain() throws Exception {
        // Saves the one likes order before all four order lists are emptied, so it can be put back
        // later.
        JSONObject kept = order("likes", "104", "1");
        for (String kind : new String[]{"followers", "likes", "reposts", "photos"}) {
            while (app.orders(kind).length() > 0) {
                app.orders(kind).remove(0);
            }
        }
        activity = startSignedIn();
        assertTrue(shown(activity.findViewById(R.id.emptyView)));
        // With no tasks the list is left with no adapter at all.
        assertNull(earnList(activity).getAdapter());

        app.orders("likes").put(kept);
        activity.findViewById(R.id.btn_update).performClick();
        waitFor(() -> earnList(activity).getAdapter() != null);
        assertFalse(shown(activity.findViewById(R.id.emptyView)));
        assertEquals(new HashSet<>(Arrays.asList("post_user:104_1")), tasks());

        // The swipe listener is read by reflection from the private mListener field of the list's
        // parent SwipeRefreshLayout and called as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        final Object adapter = earnList(activity).getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(earnList(activity).getParent())).onRefresh();
        waitFor(() -> earnList(activity).getAdapter() != adapter);
        // The second load finds the same single order, so one row again.
        assertEquals(1, earnList(activity).getAdapter().getCount());
    }
}
