/*
 * The device's part of the start command (README): Robolectric opens the app's launcher activity
 * with both server stand-ins up and the sign-in stand-in's token, as a phone would after a login,
 * and prints the texts the screen shows once the start has loaded. It checks nothing.
 */
package random.ru.handshaker.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import random.ru.handshaker.MainActivity;
import random.ru.handshaker.Parser;
import random.ru.handshaker.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServerStub app = AppServerStub.start();
        VkApiStub vk = VkApiStub.start();
        try {
            Parser.serverUrl = app.url();
            vk.signIn("100");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            long deadline = System.currentTimeMillis() + 30000;
            View list;
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                list = activity.findViewById(android.R.id.list);
            } while (System.currentTimeMillis() < deadline && (list == null || ((ListView) list).getChildCount() == 0)
                    && (activity.findViewById(R.id.emptyView) == null || !activity.findViewById(R.id.emptyView).isShown()));
            System.out.println("== The screen shows ==");
            print(activity.getWindow().getDecorView());
        } finally {
            app.stop();
            vk.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
