/*
 * Checks, under Robolectric, the rows that the list adapters build. Each adapter gets a one-item
 * list, and the row it returns from getView(0, null, null) is read through the text and icon
 * helpers. Earn rows are checked per task type for reward text and two icons, and an active task
 * is checked for its blank row. Posts, albums and photos with no text are checked for the shared
 * placeholder and per-kind icon, and profile rows for the joined name and city visibility. Icons
 * are compared by the drawable resource id that the Robolectric shadow recorded.
 */
package random.ru.handshaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import random.ru.handshaker.adapters.AlbumsAdapter;
import random.ru.handshaker.adapters.EarnAdapter;
import random.ru.handshaker.adapters.PhotosAdapter;
import random.ru.handshaker.adapters.PostsAdapter;
import random.ru.handshaker.adapters.ProfilesAdapter;
import random.ru.handshaker.domains.ActiveEarnItem;
import random.ru.handshaker.domains.Album;
import random.ru.handshaker.domains.EarnItem;
import random.ru.handshaker.domains.Photo;
import random.ru.handshaker.domains.Post;
import random.ru.handshaker.domains.Profile;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * The Robolectric application context, used both to build adapters and to look drawables up by
     * name.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource id Robolectric recorded as the source of the ImageView's current
     * drawable, so icons compare as plain R.drawable ints.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds an EarnAdapter over just this item with two empty ActiveEarnItem lists, and returns
     * the row for position 0, inflated fresh because convertView is null.
     */
    private View earnRow(EarnItem item) {
        return new EarnAdapter(context, Collections.singletonList(item), new ArrayList<ActiveEarnItem>(),
                new ArrayList<ActiveEarnItem>()).getView(0, null, null);
    }

    /**
     * Every item gets the simple_text kind so that only type and title vary; tests that care about
     * the kind override it afterwards.
     */
    private static EarnItem earnItem(String type, String title) {
        EarnItem item = new EarnItem();
        item.setType(type);
        item.setTitle(title);
        item.setVk_type("simple_text");
        return item;
    }

    @Test
    public void earnRowsShowTheRewardAndIconsOfTheirType() {
        // Each row holds the type, the expected reward text, the expected type icon in
        // img_action_type and the expected action icon in img_action; for example post_user
        // expects +1 with the profile icon and the like action.
        Object[][] rows = {
                {"group", "+5", R.drawable.earn_group, R.drawable.earn_follow_action},
                {"user", "+5", R.drawable.earn_profile, R.drawable.earn_follow_action},
                {"post_user", "+1", R.drawable.earn_profile, R.drawable.earn_like_action},
                {"post_group", "+1", R.drawable.earn_group, R.drawable.earn_like_action},
                {"avatar", "+1", R.drawable.earn_avatar, R.drawable.earn_like_action},
                {"repost_group", "+3", R.drawable.earn_group, R.drawable.earn_repost_action},
                {"repost_user", "+3", R.drawable.earn_profile, R.drawable.earn_repost_action},
                {"photo_user", "+1", R.drawable.earn_my_album_action, R.drawable.earn_like_action},
                {"photo_group", "+1", R.drawable.earn_other_album_action, R.drawable.earn_like_action}};
        for (Object[] expected : rows) {
            String type = (String) expected[0];
            View row = earnRow(earnItem(type, "Задание"));
            // The type is passed as the assertion message, so a failure names the row that broke.
            assertEquals(type, expected[1], text(row, R.id.earn_item_view_value_text));
            assertEquals(type, expected[2], icon(row, R.id.img_action_type));
            assertEquals(type, expected[3], icon(row, R.id.img_action));
            assertEquals("Задание", text(row, R.id.earn_item_view_name_text));
        }
    }

    @Test
    public void anEarnItemActiveNowGetsABlankRow() {
        EarnItem item = earnItem("post_user", "Задание");
        // Marking the item active now makes the adapter return a row without the reward TextView,
        // which findViewById reports as null.
        item.setIs_active_now(true);
        assertNull(earnRow(item).findViewById(R.id.earn_item_view_value_text));
    }

    @Test
    public void postsWithoutTextGetAPlaceholderAndAnIconOfTheirKind() {
        // Pairs of post kind and the drawable name expected for it; the id is resolved by name at
        // runtime, and a missing drawable gives 0, which fails the comparison.
        String[][] kinds = {{"simple_text", "pencil"}, {"audio", "note"}, {"photo", "photo"}, {"video", "video"},
                {"poll", "poll"}, {"link", "star"}};
        for (String[] kind : kinds) {
            int icon = context.getResources().getIdentifier(kind[1], "drawable", context.getPackageName());
            Post post = new Post();
            post.setDesc("");
            post.setVk_type(kind[0]);
            View postRow = new PostsAdapter(context, Collections.singletonList(post)).getView(0, null, null);
            assertEquals("Запись без описания", text(postRow, R.id.txt_title));
            assertEquals(kind[0], icon, icon(postRow, R.id.img));

            // The same kinds are checked in an Earn repost row; audio gets a null title instead of
            // an empty one, so both null and empty text are shown to fall back to the placeholder.
            EarnItem item = earnItem("repost_user", kind[0].equals("audio") ? null : "");
            item.setVk_type(kind[0]);
            View earnRow = earnRow(item);
            assertEquals("Запись без описания", text(earnRow, R.id.earn_item_view_name_text));
            assertEquals(kind[0], icon, icon(earnRow, R.id.img));
        }

        // Albums and photos with an empty title or text get the same placeholder.
        Album album = new Album();
        album.setTitle("");
        assertEquals("Запись без описания", text(new AlbumsAdapter(context, Collections.singletonList(album))
                .getView(0, null, null), R.id.txt_title));
        Photo photo = new Photo();
        photo.setText("");
        assertEquals("Запись без описания", text(new PhotosAdapter(context, Collections.singletonList(photo))
                .getView(0, null, null), R.id.txt_title));
    }

    @Test
    public void profileRowsJoinTheNameAndHideAMissingCity() {
        Profile profile = new Profile();
        profile.setFirstName("Анна");
        profile.setLastName("Смирнова");
        View row = new ProfilesAdapter(context, Collections.singletonList(profile)).getView(0, null, null);
        assertEquals("Анна Смирнова", text(row, R.id.txt_title));
        // With no city set, the subtitle is INVISIBLE rather than GONE, so it still takes its
        // space in the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.txt_subtitle).getVisibility());

        // The same Profile is reused with a city and read through a fresh adapter, so the second
        // row reflects the added city.
        profile.setCity_title("Москва");
        row = new ProfilesAdapter(context, Collections.singletonList(profile)).getView(0, null, null);
        assertEquals("Москва", text(row, R.id.txt_subtitle));
    }
}
