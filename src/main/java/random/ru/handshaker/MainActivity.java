/*
 * Signs the user in and builds their session as a fixed chain. onCreate attaches the drawer, then
 * either loads at once or starts the VK login, whose result comes back through onActivityResult.
 * loadUser fetches the client record from the app server, loadFriends stores the VK friend ids,
 * and loadUserRequests stores the outgoing request ids, marks the User singleton as inited and
 * opens the earn screen. Each step starts only from the previous step's success callback. A failed
 * request shows a toast, a parse exception only prints its stack trace, and either one ends the
 * chain.
 */
package random.ru.handshaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import random.ru.handshaker.domains.User;

/**
 * Start screen: signs in to VK, loads the user from the app server and VK, then shows the earn
 * screen beside the navigation drawer.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept so the menu handler and loadUserRequests can reach the drawer's toggle and its earn
     * screen.
     */
    private NavigationDrawerFragment navigationDrawerFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigationDrawerFragment = new NavigationDrawerFragment();
        getFragmentManager().beginTransaction().replace(R.id.navigation_drawer, navigationDrawerFragment).commit();
        // Runs the commit at once, so the fragment is attached and getActivity() is set before
        // setUp uses it.
        getFragmentManager().executePendingTransactions();
        navigationDrawerFragment.setUp((DrawerLayout) findViewById(R.id.drawer_layout));

        // An existing VK session skips the login screen; otherwise loadUser waits for the login
        // result in onActivityResult.
        if (VKSdk.isLoggedIn()) {
            loadUser();
        } else {
            VKSdk.login(this, VKScope.FRIENDS, VKScope.WALL, VKScope.PHOTOS, VKScope.GROUPS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult reports whether the result belonged to its login, and only
        // unhandled results go on to the superclass.
        boolean handled = VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken token) {
                loadUser();
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(MainActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes the home button to open or close the drawer; any other item
        // falls through.
        return navigationDrawerFragment.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    private void loadUser() {
        // Reached only after the session check or a successful login, so currentToken() is
        // expected to hold the user id.
        User.getInstance().setUser_id(VKAccessToken.currentToken().userId);
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", User.getInstance().getUser_id());
        // Posts the VK user id to the server's clients/get endpoint; a reply without a client
        // object throws, and the catch ends the chain there.
        client.post(Parser.serverUrl + "clients/get", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Parser.initUser(response.getJSONObject("client"));
                    loadFriends();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(MainActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Friends and outgoing friend requests, which the earn screen does not offer again.
     */
    private void loadFriends() {
        new VKRequest("friends.get").executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    User.getInstance().setFriendsList(getIds(response));
                    loadUserRequests();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(MainActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadUserRequests() {
        // out=1 asks VK for the requests this user sent rather than the ones received.
        new VKRequest("friends.getRequests", VKParameters.from("out", 1)).executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    User.getInstance().setUserRequestList(getIds(response));
                    // The flag is raised only here, after the server record, the friends and the
                    // requests are all stored.
                    User.getInstance().setIsInited(true);
                    navigationDrawerFragment.toEarnView();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(MainActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the items array of a VK reply into string ids, e.g. items [12, 345] give ["12",
     * "345"]; a reply without response.items throws, and the callers catch it.
     */
    private static List<String> getIds(VKResponse response) throws Exception {
        JSONArray items = response.json.getJSONObject("response").getJSONArray("items");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            ids.add(String.valueOf(items.getLong(i)));
        }
        return ids;
    }
}
