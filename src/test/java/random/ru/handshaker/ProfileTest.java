/*
 * Robolectric tests of the profile screen against the seeded data. Each test reaches the screen
 * the way a user would. openProfile starts the signed-in main activity and clicks the drawer
 * entry. It builds ProfileActivity from the intent that click started, then polls until the stats
 * and order sections are filled, and stores the activity in profile. text and rows read that
 * activity, so they work only after openProfile. The completeness test reads the latest dialog
 * instead, and the cancel test checks the outcome through order after each dialog answer.
 */
package random.ru.handshaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import random.ru.handshaker.dialogs.CompleteProfileDialog;

public class ProfileTest extends AppTest {
    /**
     * Null until openProfile runs. Every helper that reads views from it needs openProfile to be
     * called first in the test.
     */
    private ProfileActivity profile;

    /** Opens the profile from the drawer and waits until its order sections are shown. */
    private void openProfile() throws Exception {
        MainActivity activity = startSignedIn();
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.navigation_drawer);
        ((ListView) drawer.getChildAt(0)).performItemClick(null, 3, 0);
        profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // All three conditions must hold before the assertions run. Waiting only for the section
        // to appear could let a test read a stats field such as the coins or the dropped-group
        // count before it has its final value.
        waitFor(() -> shown(profile.findViewById(R.id.activeSubsOrdersView)) && text(R.id.txt_total_group_minus).equals("1")
                && !text(R.id.txt_total_coins).isEmpty());
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView, and fails when profile is still
        // null.
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** The rows of a section as "title now/wanted". */
    private List<String> rows(int container) {
        List<String> rows = new ArrayList<>();
        LinearLayout section = (LinearLayout) profile.findViewById(container);
        // Rows are collected in the container's child order, so comparing with a list checks the
        // order of the orders as well as their texts. Every row must hold both text views: the
        // name and a "now/wanted" progress. For example, a name "Котик дня" with progress "1/4"
        // gives "Котик дня 1/4".
        for (int i = 0; i < section.getChildCount(); i++) {
            View row = section.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.earn_item_view_name_text)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_progress)).getText());
        }
        return rows;
    }

    @Test
    public void profileShowsTheStatsAndActiveOrdersAndCancelsOne() throws Exception {
        openProfile();
        assertEquals("Иван Петров", text(R.id.txt_name));
        assertEquals("100", text(R.id.txt_total_coins));
        assertEquals("3", text(R.id.txt_total_friends));
        assertEquals("2", text(R.id.txt_total_groups));
        assertEquals("7", text(R.id.txt_total_likes));
        assertEquals("Россия", text(R.id.txt_country));
        assertEquals("Москва", text(R.id.txt_town));
        assertEquals("Мужской", text(R.id.txt_sex));
        assertEquals("Не женат/не замужем", text(R.id.txt_status));
        assertEquals("01.02.1990", text(R.id.txt_birthdate));
        // Dropped: two profile subscriptions (SUB_OTHER_PROFILE, SUB_MY_PROFILE), one group.
        assertEquals("2", text(R.id.txt_total_friends_minus));
        assertEquals("1", text(R.id.txt_total_group_minus));

        // An empty section would give an empty list. A missing container would fail on the cast.
        assertEquals(Arrays.asList("Иван Петров 4/10", "Мои рецепты 1/20"), rows(R.id.activeSubsItemsContainer));
        // The group post's item has page -4; its order is stored unsigned, as page 4.
        assertEquals(Arrays.asList("Рецепт пирога 2/8", "Всем привет! Это моя первая запись. 1/5"),
                rows(R.id.activeLikesItemsContainer));
        assertEquals(Arrays.asList("Котик дня 1/4"), rows(R.id.activeRepostsItemsContainer));
        assertEquals(Arrays.asList("Запись без описания 6/9"), rows(R.id.activePhotosItemsContainer));

        ((LinearLayout) profile.findViewById(R.id.activeLikesItemsContainer)).getChildAt(1).performClick();
        AlertDialog no = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Вы хотите отменить заявку?", shadowOf(no).getMessage().toString());
        no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(profile.isFinishing());
        assertNotNull(order("likes", "100", "1"));

        ((LinearLayout) profile.findViewById(R.id.activeLikesItemsContainer)).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> profile.isFinishing());
        assertNull(order("likes", "4", "5"));
        assertNotNull(order("likes", "100", "1"));
    }

    @Test
    public void aKindWithoutActiveOrdersHasNoSection() throws Exception {
        // This must happen before openProfile, because the profile fetches the active orders while
        // it opens. Index 3 is the open repost order that gives the single reposts row in the
        // first test, so after removing it the user has no active reposts and that section must be
        // GONE.
        app.orders("reposts").remove(3);
        openProfile();
        assertEquals(View.GONE, profile.findViewById(R.id.activeRepostsOrdersView).getVisibility());
        assertTrue(shown(profile.findViewById(R.id.activeLikesOrdersView)));
        assertTrue(shown(profile.findViewById(R.id.activePhotosOrdersView)));

        // Pressing the action bar's home item is expected to finish the profile.
        shadowOf(profile).clickMenuItem(android.R.id.home);
        assertTrue(profile.isFinishing());
    }

    private static int color(int id) {
        // Returns the packed ARGB int, which is the same form getCurrentTextColor gives, so the
        // two can be compared directly.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static TextView field(int id) {
        // Always reads from the most recently shown dialog. After the second show below, every
        // lookup therefore goes to that new dialog, not the one opened by the click.
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void theCompletenessDialogMarksEmptyFieldsAndTheDiscount() throws Exception {
        openProfile();
        // With the seeded user every field is filled, so all five values are expected in black and
        // the discount shows "Да" in green.
        profile.findViewById(R.id.completeView).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CompleteProfileDialog);
        for (int id : new int[]{R.id.txt_country_value, R.id.txt_town_value, R.id.txt_sex_value, R.id.txt_status_value,
                R.id.txt_birthday_value}) {
            assertEquals(color(android.R.color.black), field(id).getCurrentTextColor());
        }
        assertEquals("Москва", field(R.id.txt_town_value).getText().toString());
        assertEquals("Да", field(R.id.txt_active_discount).getText().toString());
        assertEquals(color(R.color.green), field(R.id.txt_active_discount).getCurrentTextColor());

        // A dialog built directly with empty strings, null and 0. The only filled value besides
        // the activity is 3, and only the status row is expected to show text for it. The other
        // four fields show "Не заполнено" in red, and with an incomplete profile the discount
        // turns to a red "Нет".
        new CompleteProfileDialog(profile, "", null, 0, 3, "").show();
        for (int id : new int[]{R.id.txt_country_value, R.id.txt_town_value, R.id.txt_sex_value, R.id.txt_birthday_value}) {
            assertEquals(color(R.color.red), field(id).getCurrentTextColor());
            assertEquals("Не заполнено", field(id).getText().toString());
        }
        assertEquals("Помолвлен/помолвлена", field(R.id.txt_status_value).getText().toString());
        assertEquals(color(android.R.color.black), field(R.id.txt_status_value).getCurrentTextColor());
        assertEquals("Нет", field(R.id.txt_active_discount).getText().toString());
        assertEquals(color(R.color.red), field(R.id.txt_active_discount).getCurrentTextColor());
    }
}
