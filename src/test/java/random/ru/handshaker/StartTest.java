/*
 * Checks the app's two start paths in Robolectric. With a saved VK token, startSignedIn fills the
 * User singleton from the seeded user and puts an EarnFragment with a non-empty list in the
 * container. Without a token, MainActivity only starts VK's login activity, adds no fragment and
 * leaves the singleton unset.
 */
package random.ru.handshaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vk.sdk.VKServiceActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import random.ru.handshaker.domains.User;
import random.ru.handshaker.fragments.EarnFragment;

public class StartTest extends AppTest {

    @Test
    public void startLoadsTheSignedInUserAndShowsTheEarnScreen() throws Exception {
        MainActivity activity = startSignedIn();

        User user = User.getInstance();
        assertTrue(user.getIsInited());
        assertEquals("100", user.getUser_id());
        assertEquals(100, user.getCoins());
        assertEquals("Россия", user.getCountry_title());
        assertEquals(Arrays.asList("101", "102"), user.getFriendsList());
        assertEquals(Collections.singletonList("103"), user.getUserRequestList());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof EarnFragment);
        // Only asks for a non-empty adapter, so the exact number of seeded earn items is not
        // pinned here.
        assertTrue(earnList(activity).getAdapter().getCount() > 0);
    }

    @Test
    public void withoutATokenTheAppAsksVkForALoginAndShowsNothingElse() throws Exception {
        // Built directly rather than through startSignedIn, which is what leaves the app without a
        // token in this test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(VKServiceActivity.class.getName(), login.getComponent().getClassName());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.container));
        assertFalse(User.getInstance().getIsInited());
        assertNull(User.getInstance().getUser_id());
    }
}
