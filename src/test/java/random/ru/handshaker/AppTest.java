package random.ru.handshaker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.vk.sdk.VKSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import random.ru.handshaker.domains.User;
import random.ru.handshaker.stubs.AppServerStub;
import random.ru.handshaker.stubs.VkApiStub;

/**
 * Starts both server stand-ins for each test, points the app at them and starts from a fresh User.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServerStub app;
    protected VkApiStub vk;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startStandIns() throws Exception {
        Constructor<User> constructor = User.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = User.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        app = AppServerStub.start();
        vk = VkApiStub.start();
        Parser.serverUrl = app.url();
    }

    @After
    public void stopStandIns() {
        VKSdk.logout();
        app.stop();
        vk.stop();
    }

    /** Runs the main looper until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Lets the replies in flight arrive, for checks that nothing more happens. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Signs in as user 100 and opens the app until the Earn screen has loaded its tasks. */
    protected MainActivity startSignedIn() throws Exception {
        return startSignedIn("100");
    }

    protected MainActivity startSignedIn(String user_id) throws Exception {
        vk.signIn(user_id);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitFor(() -> earnList(activity) != null
                && (earnList(activity).getAdapter() != null || activity.findViewById(R.id.emptyView).isShown()));
        return activity;
    }

    protected static ListView earnList(MainActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** The order of this kind on the app server for that page and post, or null. */
    protected JSONObject order(String kind, String page_id, String post_id) throws Exception {
        JSONArray orders = app.orders(kind);
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("page_id").equals(page_id) && order.optString("post_id").equals(post_id)) {
                return order;
            }
        }
        return null;
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
