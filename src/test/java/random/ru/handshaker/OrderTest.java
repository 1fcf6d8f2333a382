package random.ru.handshaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import random.ru.handshaker.dialogs.CompleteProfileDialog;
import random.ru.handshaker.domains.Album;
import random.ru.handshaker.domains.Photo;
import random.ru.handshaker.domains.Post;
import random.ru.handshaker.domains.Profile;
import random.ru.handshaker.domains.User;
import random.ru.handshaker.fragments.EarnFragment;
import random.ru.handshaker.fragments.categories.CategoriesFragment;
import random.ru.handshaker.fragments.categories.PublishLikesFragment;
import random.ru.handshaker.fragments.categories.PublishRespostFragment;

public class OrderTest extends AppTest {
    private MainActivity activity;

    private Fragment screen() {
        // Pending fragment transactions run first; otherwise a screen change just committed would
        // not yet be found in the container.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private View view(int id) {
        // Looks ids up only inside the current fragment's view, not in the whole activity.
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean drawerIndicator() {
        // Reads mDrawerToggle directly; false means the toolbar shows the up arrow rather than the
        // drawer icon.
        return ((NavigationDrawerFragment) activity.getFragmentManager().findFragmentById(R.id.navigation_drawer))
                .mDrawerToggle.isDrawerIndicatorEnabled();
    }

    /** Opens the order screen of likes or reposts from the drawer. */
    private void openOrders(boolean likes) throws Exception {
        // The drawer's first child is its list; row 1 opens likes orders and row 2 opens reposts.
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.navigation_drawer);
        ((ListView) drawer.getChildAt(0)).performItemClick(null, likes ? 1 : 2, 0);
        assertTrue(screen() instanceof CategoriesFragment);
    }

    /**
     * Maps a row item to the string tests name it by: the post id, user id, album id or photo id;
     * any other item, such as a category title, is matched by its string form.
     */
    private static String key(Object item) {
        if (item instanceof Post) {
            return ((Post) item).getId();
        } else if (item instanceof Profile) {
            return ((Profile) item).getUser_id();
        } else if (item instanceof Album) {
            return ((Album) item).getAlbum_id();
        } else if (item instanceof Photo) {
            return ((Photo) item).getPhoto_id();
        }
        return String.valueOf(item);
    }

    /** Taps the row with that title or id in the list, and waits for what comes next. */
    private void choose(final String... keys) throws Exception {
        for (String wanted : keys) {
            final ListView list = (ListView) view(R.id.listView);
            final Adapter before = list.getAdapter();
            // If several rows match, the last one wins; the assertion below requires at least one.
            int position = -1;
            for (int i = 0; i < before.getCount(); i++) {
                if (key(before.getItem(i)).equals(wanted)) {
                    position = i;
                }
            }
            assertTrue("no row " + wanted, position >= 0);
            list.performItemClick(null, position, 0);
            // A tap either swaps the list's adapter for the next level or leaves the categories
            // screen for a publish screen; either one ends the wait.
            waitFor(() -> !(screen() instanceof CategoriesFragment) || list.getAdapter() != before);
        }
        if (!(screen() instanceof CategoriesFragment)) {
            // Once on a publish screen, waits until the count text is filled in, so callers can
            // read the price fields right away.
            waitFor(() -> !text(R.id.txt_likes_count).isEmpty());
        }
    }

    /** Publishes and waits for the Earn screen. */
    private void publishAndWaitForEarn() throws Exception {
        view(R.id.btn_publish).performClick();
        // A successful publish brings the app back to the Earn screen.
        waitFor(() -> screen() instanceof EarnFragment);
    }

    private void assertOrder(String kind, String page_id, String post_id, String type, int count) throws Exception {
        JSONObject order = order(kind, page_id, post_id);
        assertEquals(type, order.getString("type"));
        assertEquals("100", order.getString("user_id"));
        // The server stores the wanted count under preffer_count.
        assertEquals(count, order.getInt("preffer_count"));
    }

    @Test
    public void orderingLikesOnAnOwnPostTakesTheDiscountedPrice() throws Exception {
        activity = startSignedIn();
        openOrders(true);
        assertFalse(drawerIndicator());
        // Picks the category, then post 2 of the user's own wall.
        choose("Лайки на мою запись", "2");
        assertTrue(screen() instanceof PublishLikesFragment);
        assertFalse(drawerIndicator());
        waitFor(() -> text(R.id.txt_title).equals("Фото из отпуска"));
        assertEquals("25", text(R.id.txt_likes_count));
        // The count starts at 25 with a seek bar maximum of 50.
        assertEquals(50, ((SeekBar) view(R.id.seekBar)).getMax());

        publishAndWaitForEarn();

        // The price paid is 25 likes at 2 coins times 0.8, i.e. 40, so 100 coins become 60 both on
        // the server and locally.
        assertOrder("likes", "100", "2", "LIKES_MY_PROFILE", 25);
        assertTrue(drawerIndicator());
        waitFor(() -> app.client("100").getInt("coins") == 60);
        waitFor(() -> User.getInstance().getCoins() == 60);
    }

    @Test
    public void orderingRepostsOnAFriendsPost() throws Exception {
        activity = startSignedIn();
        openOrders(false);
        choose("Репосты записи друга", "101", "1");
        assertTrue(screen() instanceof PublishRespostFragment);
        waitFor(() -> text(R.id.txt_title).equals("Смотрите, какое видео"));

        publishAndWaitForEarn();

        assertOrder("reposts", "101", "1", "REPOST_OTHER_PROFILE", 25);
        waitFor(() -> app.client("100").getInt("coins") == 60);
    }

    @Test
    public void eachCategoryOrdersItsOwnPageAndPost() throws Exception {
        activity = startSignedIn();
        // Each walk holds the likes-or-reposts flag, the taps to make, the expected post title or
        // null for photos, and the order kind, page, post and type expected on the server; a
        // friend's photo goes through album -6 before photo 510.
        Object[][] walks = {
                {true, new String[]{"Лайки на запись друга", "101", "2"}, "Любимая песня", "likes", "101", "2", "LIKES_OTHER_PROFILE"},
                {true, new String[]{"Лайки на запись другого сообщества", "Новости города", "7"}, "Открыт новый парк", "likes", "5", "7", "LIKES_OTHER_GROUP"},
                {true, new String[]{"Лайки на моё фото", "200", "501"}, null, "likes", "100", "501", "LIKES_MY_AVATAR"},
                {true, new String[]{"Лайки на фото друга", "101", "-6", "510"}, null, "likes", "101", "510", "LIKES_OTHER_AVATAR"},
                {false, new String[]{"Репосты моей записи", "1"}, "Всем привет! Это моя первая запись.", "reposts", "100", "1", "REPOST_MY_PROFILE"},
                {false, new String[]{"Репосты записи моего сообщества", "Мои рецепты", "5"}, "Рецепт пирога", "reposts", "4", "5", "REPOST_MY_GROUP"}};
        // The balance is tracked here: each order costs count * 2 * 0.8 truncated to an int, e.g.
        // a count of 25 costs 40.
        int coins = 100;
        for (Object[] walk : walks) {
            openOrders((Boolean) walk[0]);
            choose((String[]) walk[1]);
            // Photo orders have no post title to wait for.
            if (walk[2] != null) {
                waitFor(() -> text(R.id.txt_title).equals(walk[2]));
            }
            int count = Integer.parseInt(text(R.id.txt_likes_count));
            coins -= (int) (count * 2 * 0.8);
            publishAndWaitForEarn();
            assertOrder((String) walk[3], (String) walk[4], (String) walk[5], (String) walk[6], count);
            final int balance = coins;
            waitFor(() -> User.getInstance().getCoins() == balance);
        }
    }

    @Test
    public void theAudienceChosenReachesTheOrder() throws Exception {
        activity = startSignedIn();
        openOrders(true);
        // Before any choice, the country and age fields show their "any" defaults.
        assertEquals("Любая", text(R.id.txt_country));
        assertEquals("Любой", text(R.id.txt_age));

        view(R.id.view_country).performClick();
        final Dialog countries = ShadowDialog.getLatestDialog();
        waitFor(() -> ((ListView) countries.findViewById(R.id.listView)).getAdapter() != null);
        ListView countryList = (ListView) countries.findViewById(R.id.listView);
        // Item 2 of the country list is expected to be Беларусь.
        countryList.performItemClick(null, 2, 0);
        waitFor(() -> text(R.id.txt_country).equals("Беларусь"));

        view(R.id.view_town).performClick();
        final Dialog towns = ShadowDialog.getLatestDialog();
        final ListView townList = (ListView) towns.findViewById(R.id.listView);
        ((EditText) towns.findViewById(R.id.txt_edit)).setText("М");
        // A single letter starts no town search, so after settling the list still has no adapter.
        settle();
        assertNull(townList.getAdapter());
        ((EditText) towns.findViewById(R.id.txt_edit)).setText("Ми");
        // Two letters do start a search, and it returns one town.
        waitFor(() -> townList.getAdapter() != null);
        assertEquals(1, townList.getAdapter().getCount());
        townList.performItemClick(null, 0, 0);
        waitFor(() -> text(R.id.txt_town).equals("Минск"));

        view(R.id.view_sex).performClick();
        // Item 1 of the sex dialog ends up as sex 1 on the order, and item 4 of the status dialog
        // as status 4.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        view(R.id.view_status).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        view(R.id.view_age).performClick();
        Dialog ages = ShadowDialog.getLatestDialog();
        ((SeekBar) ages.findViewById(R.id.slider_from)).setProgress(20);
        ((SeekBar) ages.findViewById(R.id.slider_to)).setProgress(30);
        // Confirming with sliders at 20 and 30 gives the label 20-30.
        ages.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> text(R.id.txt_age).equals("20-30"));
        assertEquals("Женский", text(R.id.txt_sex));
        assertEquals("Женат/замужем", text(R.id.txt_status));

        // The audience set on the categories screen must carry over to the publish screen.
        choose("Лайки на мою запись", "2");
        assertEquals("Беларусь", text(R.id.txt_country));
        assertEquals("Минск", text(R.id.txt_town));
        assertEquals("20-30", text(R.id.txt_age));
        publishAndWaitForEarn();

        JSONObject order = order("likes", "100", "2");
        assertEquals("Беларусь", order.getString("country"));
        assertEquals("Минск", order.getString("town"));
        assertEquals(1, order.getInt("sex"));
        assertEquals(4, order.getInt("status"));
        assertEquals(20, order.getInt("age_from"));
        assertEquals(30, order.getInt("age_to"));
    }

    @Test
    public void aPublishScreenRecreatedBySystemKeepsItsPostAndAudience() throws Exception {
        activity = startSignedIn();
        // Runs once for likes and once for reposts.
        for (boolean likes : new boolean[]{true, false}) {
            openOrders(likes);
            view(R.id.view_sex).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            choose(likes ? "Лайки на запись друга" : "Репосты записи друга", "101", "2");
            // Recreating the activity must restore the same publish fragment, the chosen sex and
            // the post title.
            activity = controller.recreate().get();
            assertTrue(likes ? screen() instanceof PublishLikesFragment : screen() instanceof PublishRespostFragment);
            assertEquals("Женский", text(R.id.txt_sex));
            waitFor(() -> text(R.id.txt_title).equals("Любимая песня"));
            // The next pass opens the drawer from the Earn screen, so the loop only goes on once
            // that screen is shown again.
            waitFor(() -> screen() instanceof EarnFragment);
        }
    }

    @Test
    public void townsAreSearchedWithinTheCountryAndAgeClearMeansAny() throws Exception {
        activity = startSignedIn();
        openOrders(false);
        view(R.id.view_town).performClick();
        final Dialog towns = ShadowDialog.getLatestDialog();
        final ListView townList = (ListView) towns.findViewById(R.id.listView);
        ((EditText) towns.findViewById(R.id.txt_edit)).setText("Ми");
        waitFor(() -> townList.getAdapter() != null);
        // Within the default country, Ми finds no town while Мос finds exactly one.
        assertEquals(0, townList.getAdapter().getCount());
        ((EditText) towns.findViewById(R.id.txt_edit)).setText("Мос");
        waitFor(() -> townList.getAdapter().getCount() == 1);
        assertEquals("Москва", townList.getAdapter().getItem(0));
        towns.dismiss();

        view(R.id.view_age).performClick();
        Dialog ages = ShadowDialog.getLatestDialog();
        // Confirming untouched sliders gives the range 14-40, and Clear resets it to any.
        ages.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> text(R.id.txt_age).equals("14-40"));
        view(R.id.view_age).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        waitFor(() -> text(R.id.txt_age).equals("Любой"));
    }

    @Test
    public void anIncompleteProfilePaysFullPriceAndTheDiscountRowExplainsWhy() throws Exception {
        // Signed in as user 104, no discount applies, so 12 likes at 2 coins cost the full 24.
        activity = startSignedIn("104");
        openOrders(true);
        choose("Лайки на мою запись", "1");
        assertEquals("0", text(R.id.txt_discount));
        assertEquals("12", text(R.id.txt_likes_count));
        assertEquals("24", text(R.id.txt_price));

        // Tapping the discount row opens CompleteProfileDialog, which reports no active discount.
        view(R.id.view_discount).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CompleteProfileDialog);
        assertEquals("Нет", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_active_discount)).getText().toString());
    }

    @Test
    public void aPostAlreadyOrderedGetsTheAlertAndCostsNothing() throws Exception {
        activity = startSignedIn();
        openOrders(true);
        choose("Лайки на мою запись", "1");
        // With a discount of 20, the price shown is 40; since post 1 already has an order,
        // publishing brings the alert, the screen stays, and the server's 100 coins are untouched.
        assertEquals("20", text(R.id.txt_discount));
        assertEquals("40", text(R.id.txt_price));
        view(R.id.btn_publish).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Запись уже опубликована. Дождитесь, когда все лайки будут собраны", message.getText().toString());
        settle();
        assertTrue(screen() instanceof PublishLikesFragment);
        assertEquals(100, app.client("100").getInt("coins"));
    }

    @Test
    public void aCountOfZeroSendsNothingAndAnotherRefusalOrAnErrorPageIsToasted() throws Exception {
        activity = startSignedIn();
        openOrders(false);
        choose("Репосты моей записи", "2");
        ((SeekBar) view(R.id.seekBar)).setProgress(0);
        // A count of zero costs 0, and publishing sends nothing: no order appears and the screen
        // stays.
        assertEquals("0", text(R.id.txt_price));
        view(R.id.btn_publish).performClick();
        settle();
        assertNull(order("reposts", "100", "2"));
        assertTrue(screen() instanceof PublishRespostFragment);

        ((SeekBar) view(R.id.seekBar)).setProgress(5);
        // An unknown user id makes the server refuse, and its message is shown as a toast.
        User.getInstance().setUser_id("999");
        view(R.id.btn_publish).performClick();
        waitFor(() -> "Пользователь не найден".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(order("reposts", "100", "2"));
        assertTrue(screen() instanceof PublishRespostFragment);

        // A local HttpServer on an ephemeral port answers every path with a 502 HTML page;
        // pointing Parser.serverUrl at it checks that a reply that is not JSON gives the generic
        // toast and closes the progress dialog.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        Parser.serverUrl = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/api/";
        view(R.id.btn_publish).performClick();
        // Taken right after the click, so it is the progress dialog that publishing opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // Stopped with no delay.
        proxy.stop(0);

        // Home on the publish screen goes back to the categories screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(screen() instanceof CategoriesFragment);
    }
}
