/*
 * Builds a shuffled list of tasks for the signed-in user: subscribe to a group or profile, like a
 * post, avatar or photo, or repost a post, all through the VK API. Each finished task is reported
 * to the app's server, which answers with a coin balance. Loading is one strict chain of
 * asynchronous calls. Four server requests (subscriptions, likes, reposts, photos) fill the
 * active-task lists and nine comma-terminated id strings. VK requests then fetch details for each
 * non-empty string in a fixed order, each adding to earnItemList, and a final step filters,
 * shuffles and binds the list. A click runs the matching VK action, marks the item active and
 * posts a finish check to the server.
 */
package random.ru.handshaker.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quentindommerc.superlistview.OnMoreListener;
import com.quentindommerc.superlistview.SuperListview;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import random.ru.handshaker.NavigationDrawerFragment;
import random.ru.handshaker.Parser;
import random.ru.handshaker.R;
import random.ru.handshaker.adapters.EarnAdapter;
import random.ru.handshaker.domains.ActiveEarnItem;
import random.ru.handshaker.domains.EarnItem;
import random.ru.handshaker.domains.User;

public class EarnFragment extends Fragment {

    /**
     * Started anew by every getSubs call and added to by each VK load step. mixAndShowEarnItems
     * then swaps it for the filtered, shuffled copy, and that copy is the list the adapter is
     * given.
     */
    private List<EarnItem> earnItemList = null;
    /**
     * Created only when the filtered list is non-empty. Every VK action callback calls
     * notifyDataSetChanged on it, and those callbacks can only start from a click on an item of
     * this adapter.
     */
    private EarnAdapter earnAdapter = null;
    /**
     * These three fields are assigned directly by EarnFragment$$ViewInjector, so they must stay
     * non-private.
     */
    @InjectView(R.id.listView)
    SuperListview listView;
    @InjectView(R.id.emptyView)
    View emptyView;
    @InjectView(R.id.btn_update)
    Button btn_update;
    /**
     * Set only through newInstance and may be null; init checks it before touching the drawer
     * toggle.
     */
    private NavigationDrawerFragment navigationDrawerFragment = null;
    /**
     * Each id string gathers ids for one task category as comma-terminated items; for example,
     * groups 12 and 34 give "12,34,". An empty string means that category's VK lookup is skipped.
     * getSubs resets all nine to "" before a new chain starts.
     */
    private String users_ids_string = "";
    private String groups_ids_string = "";
    private String posts_group_ids_string = "";
    private String posts_user_ids_string = "";
    private String posts_avatar_ids_string = "";
    private String reposts_group_ids_string = "";
    private String reposts_user_ids_string = "";
    private String photos_group_ids_string = "";
    private String photos_user_ids_string = "";
    /**
     * Raw task records from the four server endpoints, kept in server order. The chain only adds
     * to them; they are emptied only where init or a listener replaces them with new lists. Only
     * activeEarnSub and activeEarnLikes are handed to the adapter.
     */
    private List<ActiveEarnItem> activeEarnSub = null;
    private List<ActiveEarnItem> activeEarnLikes = null;
    private List<ActiveEarnItem> activeEarnReposts = null;
    private List<ActiveEarnItem> activeEarnPhotos = null;

    //фабрика для создания нового фрагмента
    //возвращает новый фрагмент
    public static EarnFragment newInstance(NavigationDrawerFragment _navigationDrawerFragment) {
        EarnFragment fragment = new EarnFragment();
        // A null drawer is accepted here; init skips the drawer indicator in that case.
        fragment.navigationDrawerFragment = _navigationDrawerFragment;
        return fragment;
    }

    /**
     * обращаемся к фабричному методу фрагментов для того, чтоб заинфлейтить
     * layout - это view xml
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_earn, container, false);
        // Injection must come before init, because init dereferences listView, emptyView and
        // btn_update straight away.
        ButterKnife.inject(this, view);
        init(view);
        return view;
    }

    /**
     * создаём списки, вешаем слушатели и запускаем загрузку заданий
     */
    private void init(View v) {
        // All five lists exist before any listener is set or any load starts, so the add calls in
        // the chain never hit null.
        activeEarnSub = new ArrayList<ActiveEarnItem>();
        activeEarnLikes = new ArrayList<ActiveEarnItem>();
        activeEarnReposts = new ArrayList<ActiveEarnItem>();
        activeEarnPhotos = new ArrayList<ActiveEarnItem>();
        earnItemList = new ArrayList<EarnItem>();

        // Both checks are needed because the fragment may be built without a drawer, or before the
        // drawer has created its toggle.
        if (navigationDrawerFragment != null && navigationDrawerFragment.mDrawerToggle != null) {
            navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(true);
        }

        // Pull-to-refresh gives the subscription and like lists new empty instances, then restarts
        // the whole chain from getSubs.
        listView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                activeEarnSub = new ArrayList<ActiveEarnItem>();
                activeEarnLikes = new ArrayList<ActiveEarnItem>();
                getSubs();
            }
        });

        // Reaching the end of the list reruns the whole chain. Because getSubs starts earnItemList
        // anew, the result replaces the shown list instead of adding a page. The more-progress
        // indicator is hidden at once, before any response arrives.
        listView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                getSubs();
                listView.hideMoreProgress();
            }
        }, 10);

        // The update button empties all four active lists, restarts the chain, hides the empty
        // view and turns on the list's progress indicator.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeEarnSub = new ArrayList<ActiveEarnItem>();
                activeEarnLikes = new ArrayList<ActiveEarnItem>();
                activeEarnReposts = new ArrayList<ActiveEarnItem>();
                activeEarnPhotos = new ArrayList<ActiveEarnItem>();
                getSubs();
                emptyView.setVisibility(View.GONE);
                listView.showProgress();
            }
        });

        // When the User singleton is not yet initialised, the first load is skipped, and nothing
        // appears until pull-to-refresh or the update button calls getSubs.
        if (User.getInstance().getIsInited()) {
            getSubs();
        }

    }


    /**
     * First link of the load chain. It posts the user's profile filters to the subscriptions
     * endpoint, stores every returned task, sorts page ids into the group or user string, and then
     * calls getLikes.
     */
    private void getSubs() {
        // Clearing the list and all id strings here makes each chain start from an empty state.
        // The active lists are not cleared here; callers replace them when they want them empty.
        earnItemList = new ArrayList<EarnItem>();
        users_ids_string = groups_ids_string = posts_group_ids_string = posts_user_ids_string = posts_avatar_ids_string = reposts_group_ids_string = reposts_user_ids_string = photos_group_ids_string = photos_user_ids_string = "";
        // Seven profile fields from the User singleton serve as the filter. getLikes, getReposts
        // and getPhotos send the identical set to their endpoints.
        AsyncHttpClient asyncClient = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("country", User.getInstance().getCountry_title());
        requestParams.put("country_id", User.getInstance().getCountry_id());
        requestParams.put("town", User.getInstance().getCity_title());
        requestParams.put("town_id", User.getInstance().getCity_id());
        requestParams.put("sex", User.getInstance().getSex());
        requestParams.put("status", User.getInstance().getStatusRelation());
        requestParams.put("age_current", User.getInstance().getAge_current());
        asyncClient.post(Parser.serverUrl + "followers/getEarnItems", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Every key read below must be present with the right kind of value. A missing
                    // or non-numeric value makes getString or getInt throw; the catch prints it
                    // and getLikes is never reached.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject entry = response.getJSONObject(i);
                        ActiveEarnItem activeEarnItem = new ActiveEarnItem();

                        String type = entry.getString("type");
                        String page_id = entry.getString("page_id");
                        String object_id = entry.getString("_id");

                        int now_count = entry.getInt("now_count");
                        int preffer_count = entry.getInt("preffer_count");
                        int age_from = entry.getInt("age_from");
                        int age_to = entry.getInt("age_to");
                        String country = entry.getString("country");
                        String town = entry.getString("town");
                        int sex = entry.getInt("sex");
                        int status = entry.getInt("status");

                        activeEarnItem.setType(type);
                        activeEarnItem.setPage_id(page_id);
                        activeEarnItem.setObjectId(object_id);
                        activeEarnItem.setNow_count(now_count);
                        activeEarnItem.setPreffer_count(preffer_count);
                        activeEarnItem.setAge_from(age_from);
                        activeEarnItem.setAge_to(age_to);
                        activeEarnItem.setCountry(country);
                        activeEarnItem.setTown(town);
                        activeEarnItem.setSex(sex);
                        activeEarnItem.setStatus(status);

                        // Each entry goes into activeEarnSub whatever its type, including types
                        // that match neither branch below.
                        activeEarnSub.add(activeEarnItem);

                        // Group and profile ids go into separate strings because loadGroups and
                        // loadUsers fetch them with different VK methods. For example, a
                        // SUB_OTHER_GROUP with page_id 12, then a SUB_MY_PROFILE with page_id 7,
                        // give groups "12," and users "7,". Repeated ids are appended again.
                        if (type.equals("SUB_MY_GROUP") || type.equals("SUB_OTHER_GROUP")) {
                            groups_ids_string = groups_ids_string + page_id + ",";
                        } else if (type.equals("SUB_MY_PROFILE") || type.equals("SUB_OTHER_PROFILE")) {
                            users_ids_string = users_ids_string + page_id + ",";
                        }
                    }
                    // getLikes is called only after the whole array is parsed. This keeps the
                    // steps sequential, so all id strings are complete by the time getPhotos picks
                    // the first VK lookup.
                    getLikes();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * Second link of the chain: sends the same filters to the likes endpoint and stores each
     * entry, now with a post_id, in activeEarnLikes. It builds three owner_item strings for group
     * posts, profile posts and avatars, then calls getReposts.
     */
    private void getLikes() {
        AsyncHttpClient asyncClient = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("country", User.getInstance().getCountry_title());
        requestParams.put("country_id", User.getInstance().getCountry_id());
        requestParams.put("town", User.getInstance().getCity_title());
        requestParams.put("town_id", User.getInstance().getCity_id());
        requestParams.put("sex", User.getInstance().getSex());
        requestParams.put("status", User.getInstance().getStatusRelation());
        requestParams.put("age_current", User.getInstance().getAge_current());
        asyncClient.post(Parser.serverUrl + "likes/getEarnItems", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // As in getSubs, a missing key in any entry throws, is printed by the catch,
                    // and stops the chain before getReposts.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject entry = response.getJSONObject(i);
                        ActiveEarnItem activeEarnItem = new ActiveEarnItem();

                        String type = entry.getString("type");
                        String page_id = entry.getString("page_id");
                        String post_id = entry.getString("post_id");
                        String object_id = entry.getString("_id");

                        int now_count = entry.getInt("now_count");
                        int preffer_count = entry.getInt("preffer_count");
                        int age_from = entry.getInt("age_from");
                        int age_to = entry.getInt("age_to");
                        String country = entry.getString("country");
                        String town = entry.getString("town");
                        int sex = entry.getInt("sex");
                        int status = entry.getInt("status");

                        activeEarnItem.setType(type);
                        activeEarnItem.setPage_id(page_id);
                        activeEarnItem.setObjectId(object_id);
                        activeEarnItem.setPost_id(post_id);
                        activeEarnItem.setNow_count(now_count);
                        activeEarnItem.setPreffer_count(preffer_count);
                        activeEarnItem.setAge_from(age_from);
                        activeEarnItem.setAge_to(age_to);
                        activeEarnItem.setCountry(country);
                        activeEarnItem.setTown(town);
                        activeEarnItem.setSex(sex);
                        activeEarnItem.setStatus(status);

                        // Every entry is kept in activeEarnLikes, even when its type matches none
                        // of the three branches below.
                        activeEarnLikes.add(activeEarnItem);


                        if (type.equals("LIKES_MY_GROUP") || type.equals("LIKES_OTHER_GROUP")) {
                            // Group posts get a leading minus, the VK form for community owner
                            // ids: page_id 12 and post_id 5 give "-12_5,". Profile posts and
                            // avatars below use the plain "12_5" form.
                            String post = String.format("-%s_%s", page_id, post_id);
                            posts_group_ids_string = posts_group_ids_string + post + ",";
                        } else if (type.equals("LIKES_MY_PROFILE") || type.equals("LIKES_OTHER_PROFILE")) {
                            String post = String.format("%s_%s", page_id, post_id);
                            posts_user_ids_string = posts_user_ids_string + post + ",";
                        } else if (type.equals("LIKES_MY_AVATAR") || type.equals("LIKES_OTHER_AVATAR")) {
                            String photo = String.format("%s_%s", page_id, post_id);
                            posts_avatar_ids_string = posts_avatar_ids_string + photo + ",";
                        }
                    }

                    // Reached only after every like entry is parsed; a parse failure skips the
                    // remaining three lookups and the display step.
                    getReposts();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * Third link of the chain: sends the same filters to the reposts endpoint, stores each entry
     * in activeEarnReposts, and splits post ids into group and user repost strings before calling
     * getPhotos.
     */
    private void getReposts() {
        AsyncHttpClient asyncClient = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("country", User.getInstance().getCountry_title());
        requestParams.put("country_id", User.getInstance().getCountry_id());
        requestParams.put("town", User.getInstance().getCity_title());
        requestParams.put("town_id", User.getInstance().getCity_id());
        requestParams.put("sex", User.getInstance().getSex());
        requestParams.put("status", User.getInstance().getStatusRelation());
        requestParams.put("age_current", User.getInstance().getAge_current());
        asyncClient.post(Parser.serverUrl + "reposts/getEarnItems", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject entry = response.getJSONObject(i);
                        ActiveEarnItem activeEarnItem = new ActiveEarnItem();

                        String type = entry.getString("type");
                        String page_id = entry.getString("page_id");
                        String post_id = entry.getString("post_id");
                        String object_id = entry.getString("_id");

                        int now_count = entry.getInt("now_count");
                        int preffer_count = entry.getInt("preffer_count");
                        int age_from = entry.getInt("age_from");
                        int age_to = entry.getInt("age_to");
                        String country = entry.getString("country");
                        String town = entry.getString("town");
                        int sex = entry.getInt("sex");
                        int status = entry.getInt("status");

                        activeEarnItem.setType(type);
                        activeEarnItem.setPage_id(page_id);
                        activeEarnItem.setObjectId(object_id);
                        activeEarnItem.setPost_id(post_id);
                        activeEarnItem.setNow_count(now_count);
                        activeEarnItem.setPreffer_count(preffer_count);
                        activeEarnItem.setAge_from(age_from);
                        activeEarnItem.setAge_to(age_to);
                        activeEarnItem.setCountry(country);
                        activeEarnItem.setTown(town);
                        activeEarnItem.setSex(sex);
                        activeEarnItem.setStatus(status);

                        // Every repost entry is kept here whatever its type; nothing in this file
                        // reads activeEarnReposts after this point.
                        activeEarnReposts.add(activeEarnItem);

                        // Same owner_item forms as for likes: group reposts become "-page_post",
                        // profile reposts "page_post", each followed by a comma.
                        if (type.equals("REPOST_MY_GROUP") || type.equals("REPOST_OTHER_GROUP")) {
                            String post = String.format("-%s_%s", page_id, post_id);
                            reposts_group_ids_string = reposts_group_ids_string + post + ",";
                        } else if (type.equals("REPOST_MY_PROFILE") || type.equals("REPOST_OTHER_PROFILE")) {
                            String post = String.format("%s_%s", page_id, post_id);
                            reposts_user_ids_string = reposts_user_ids_string + post + ",";
                        }
                    }

                    // getPhotos runs only once all repost entries are parsed, so
                    // reposts_user_ids_string and reposts_group_ids_string are complete before the
                    // VK lookups begin.
                    getPhotos();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * Last server link: sends the same filters to the photos endpoint, stores each entry in
     * activeEarnPhotos, and builds the group and user photo strings. It then starts the first VK
     * lookup that has ids to fetch.
     */
    private void getPhotos() {
        AsyncHttpClient asyncClient = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("country", User.getInstance().getCountry_title());
        requestParams.put("country_id", User.getInstance().getCountry_id());
        requestParams.put("town", User.getInstance().getCity_title());
        requestParams.put("town_id", User.getInstance().getCity_id());
        requestParams.put("sex", User.getInstance().getSex());
        requestParams.put("status", User.getInstance().getStatusRelation());
        requestParams.put("age_current", User.getInstance().getAge_current());
        asyncClient.post(Parser.serverUrl + "photos/getEarnItems", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject entry = response.getJSONObject(i);
                        ActiveEarnItem activeEarnItem = new ActiveEarnItem();

                        String type = entry.getString("type");
                        String page_id = entry.getString("page_id");
                        String post_id = entry.getString("post_id");
                        String object_id = entry.getString("_id");

                        int now_count = entry.getInt("now_count");
                        int preffer_count = entry.getInt("preffer_count");
                        int age_from = entry.getInt("age_from");
                        int age_to = entry.getInt("age_to");
                        String country = entry.getString("country");
                        String town = entry.getString("town");
                        int sex = entry.getInt("sex");
                        int status = entry.getInt("status");

                        activeEarnItem.setType(type);
                        activeEarnItem.setPage_id(page_id);
                        activeEarnItem.setObjectId(object_id);
                        activeEarnItem.setPost_id(post_id);
                        activeEarnItem.setNow_count(now_count);
                        activeEarnItem.setPreffer_count(preffer_count);
                        activeEarnItem.setAge_from(age_from);
                        activeEarnItem.setAge_to(age_to);
                        activeEarnItem.setCountry(country);
                        activeEarnItem.setTown(town);
                        activeEarnItem.setSex(sex);
                        activeEarnItem.setStatus(status);

                        activeEarnPhotos.add(activeEarnItem);

                        // Album types map to the photo strings: group album photos get the minus
                        // owner prefix, user album photos the plain form. For example, page 12 and
                        // photo 9 give "-12_9," and "12_9,".
                        if (type.equals("LIKES_MY_GROUP_ALBUM") || type.equals("LIKES_OTHER_GROUP_ALBUM")) {
                            String post = String.format("-%s_%s", page_id, post_id);
                            photos_group_ids_string = photos_group_ids_string + post + ",";
                        } else if (type.equals("LIKES_MY_ALBUM") || type.equals("LIKES_OTHER_ALBUM")) {
                            String post = String.format("%s_%s", page_id, post_id);
                            photos_user_ids_string = photos_user_ids_string + post + ",";
                        }
                    }

                    // Dispatches to the first non-empty string in the fixed order: users, groups,
                    // group posts, user posts, avatars, user reposts, group reposts, group photos,
                    // user photos. Each VK step repeats this test over the strings after its own,
                    // so every non-empty category is fetched once and the last one calls
                    // mixAndShowEarnItems. For example, if only avatar ids exist, the chain goes
                    // loadAvatars, then mix. If all nine are empty, the list is shown at once.
                    if (!users_ids_string.equals("")) {
                        loadUsers();
                    } else if (!groups_ids_string.equals("")) {
                        loadGroups();
                    } else if (!posts_group_ids_string.equals("")) {
                        loadPostsGroup();
                    } else if (!posts_user_ids_string.equals("")) {
                        loadPostsUser();
                    } else if (!posts_avatar_ids_string.equals("")) {
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")) {
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")) {
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")) {
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Get User info
     */
    public void loadUsers() {
        // users.get receives the comma-terminated user ids plus two photo size fields.
        // Parser.getEarnItemsUsers turns the returned array into EarnItems.
        VKRequest request = new VKRequest("users.get", VKParameters.from("fields", "photo_200_orig, photo_400_orig", "user_ids", users_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    // The SDK's parsed JSON holds the result array under "response". It is read as
                    // a string and parsed again into a JSONArray, and a missing key throws into
                    // the catch below.
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnUserItems = Parser.getEarnItemsUsers(jsonArray);
                    for (EarnItem element : earnUserItems) {
                        // The type tag set here drives both the filter in mixAndShowEarnItems and
                        // the click dispatch, so it must match the strings checked there.
                        element.setType("user");
                    }
                    earnItemList.addAll(earnUserItems);

                    // Continues the dispatch from the category after users; each later step checks
                    // a shorter tail of the same ordered list.
                    if (!groups_ids_string.equals("")) {
                        loadGroups();
                    } else if (!posts_group_ids_string.equals("")) {
                        loadPostsGroup();
                    } else if (!posts_user_ids_string.equals("")) {
                        loadPostsUser();
                    } else if (!posts_avatar_ids_string.equals("")) {
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")) {
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")) {
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")) {
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(VKError error) {
                // A VK error only shows a toast. The chain stops before mixAndShowEarnItems, so
                // whatever the list showed before stays on screen.
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get Groups info
     */

    public void loadGroups() {

        // groups.getById gets the comma-terminated group ids with extended data and members_count.
        // Parser.getEarnItemsGroups decides how the reply becomes EarnItems, including the
        // followed flag the filter reads later.
        VKRequest request = new VKRequest("groups.getById", VKParameters.from("extended", "1", "filter", "editor", "fields", "members_count", "group_ids", groups_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnGroupItems = Parser.getEarnItemsGroups(jsonArray);
                    for (EarnItem element : earnGroupItems) {
                        // Tagged "group" so the filter keeps it only when not followed and not
                        // active, and a click routes it to joinGroup.
                        element.setType("group");
                    }
                    earnItemList.addAll(earnGroupItems);

                    // Continues from group posts onward; the user and group steps are already
                    // behind this point.
                    if (!posts_group_ids_string.equals("")) {
                        loadPostsGroup();
                    } else if (!posts_user_ids_string.equals("")) {
                        loadPostsUser();
                    } else if (!posts_avatar_ids_string.equals("")) {
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")) {
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")) {
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")) {
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                // As in every load step, a VK error shows a toast and ends the chain without
                // reaching the display step.
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get posts group info
     */
    public void loadPostsGroup() {

        // wall.getById takes owner_post pairs such as "-12_5". Group and user posts are parsed by
        // the same Parser method and differ only in the type tag set below.
        VKRequest request = new VKRequest("wall.getById", VKParameters.from("posts", posts_group_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnPostGroupItems = Parser.getEarnItemsPosts(jsonArray);
                    for (EarnItem element : earnPostGroupItems) {
                        // The "post_group" tag sends clicks to likePostGroup, and the filter keeps
                        // the item only when it is not yet liked and not active.
                        element.setType("post_group");
                    }
                    earnItemList.addAll(earnPostGroupItems);

                    if (!posts_user_ids_string.equals("")) {
                        loadPostsUser();
                    } else if (!posts_avatar_ids_string.equals("")) {
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")) {
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")) {
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")) {
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get posts user info
     */
    public void loadPostsUser() {

        // Same VK call as loadPostsGroup, with the profile post pairs that carry no minus prefix.
        VKRequest request = new VKRequest("wall.getById", VKParameters.from("posts", posts_user_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnPostUserItems = Parser.getEarnItemsPosts(jsonArray);
                    for (EarnItem element : earnPostUserItems) {
                        // Tagged "post_user" so a click calls likePostUser, which reports through
                        // checkLikesFinish.
                        element.setType("post_user");
                    }
                    earnItemList.addAll(earnPostUserItems);

                    if (!posts_avatar_ids_string.equals("")) {
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")) {
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")) {
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")) {
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get avatar users info
     */
    public void loadAvatars() {

        // photos.getById with extended set to 1, over the owner_photo pairs collected from avatar
        // like tasks. Parser.getEarnItemsAvatars builds the items.
        VKRequest request = new VKRequest("photos.getById", VKParameters.from("photos", posts_avatar_ids_string, "extended", "1"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnAvatarUserItems = Parser.getEarnItemsAvatars(jsonArray);
                    for (EarnItem element : earnAvatarUserItems) {
                        // Avatar items share the liked-or-active filter rule with posts, and a
                        // click calls likeAvatarUser.
                        element.setType("avatar");
                    }
                    earnItemList.addAll(earnAvatarUserItems);

                    if (!reposts_user_ids_string.equals("")) {
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")) {
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")) {
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get repost user info
     */
    public void loadRepostsUser() {

        // Fetches the user repost targets through wall.getById. In the dispatch order this step
        // comes before loadRepostsGroup, even though the strings are filled in the opposite order.
        VKRequest request = new VKRequest("wall.getById", VKParameters.from("posts", reposts_user_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnRepostUserItems = Parser.getEarnItemsPosts(jsonArray);
                    for (EarnItem element : earnRepostUserItems) {
                        // The "repost_user" tag makes the filter also drop posts that sit on the
                        // user's own page, and routes clicks to repostUser.
                        element.setType("repost_user");
                    }
                    earnItemList.addAll(earnRepostUserItems);

                    if (!reposts_group_ids_string.equals("")) {
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")) {
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get repost group info
     */
    public void loadRepostsGroup() {

        // Fetches the group repost targets, whose pairs carry the minus owner prefix, through
        // wall.getById.
        VKRequest request = new VKRequest("wall.getById", VKParameters.from("posts", reposts_group_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnRepostGroupItems = Parser.getEarnItemsPosts(jsonArray);
                    for (EarnItem element : earnRepostGroupItems) {
                        element.setType("repost_group");
                    }
                    earnItemList.addAll(earnRepostGroupItems);

                    // Only the two photo categories can still follow here; if both are empty, the
                    // list is shown now.
                    if (!photos_group_ids_string.equals("")) {
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Get photos group info
     */
    public void loadPhotosGroup() {

        // photos.getById with extended data for group album photos. Parser.getEarnItemsPhotos is
        // used here and in loadPhotosUser, unlike the separate avatar parser.
        VKRequest request = new VKRequest("photos.getById", VKParameters.from("photos", photos_group_ids_string, "extended", "1"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnPhotosGroupItems = Parser.getEarnItemsPhotos(jsonArray);
                    for (EarnItem element : earnPhotosGroupItems) {
                        element.setType("photo_group");
                    }
                    earnItemList.addAll(earnPhotosGroupItems);

                    // From here only loadPhotosUser or the display step can follow.
                    if (!photos_user_ids_string.equals("")) {
                        loadPhotosUser();
                    } else {
                        mixAndShowEarnItems();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get photos user info
     */
    public void loadPhotosUser() {

        // Last possible VK lookup in the chain; it always ends by calling mixAndShowEarnItems when
        // parsing succeeds.
        VKRequest request = new VKRequest("photos.getById", VKParameters.from("photos", photos_user_ids_string, "extended", "1"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> earnPhotosUserItems = Parser.getEarnItemsPhotos(jsonArray);
                    for (EarnItem element : earnPhotosUserItems) {
                        element.setType("photo_user");
                    }
                    earnItemList.addAll(earnPhotosUserItems);

                    // Called unconditionally because no category comes after user photos.
                    mixAndShowEarnItems();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps only tasks the user can still do, shuffles them and binds a new adapter. The adapter
     * also receives activeEarnSub and activeEarnLikes from the server step.
     */
    private void mixAndShowEarnItems() {
        List<EarnItem> earnItemsFiltered = new ArrayList<EarnItem>();
        for (int i = 0; i < earnItemList.size(); i++) {
            EarnItem earnItem = earnItemList.get(i);
            // An item is kept when the per-type test below is false. A user item is dropped if it
            // is the user's own page, already a friend, already requested, or active. Groups drop
            // when followed; posts, avatars and photos drop when liked; reposts drop when on the
            // user's own page or already reposted. Any other tag drops only when active. For
            // example, a "user" item whose page id is in getUserRequestList is dropped.
            if (!(earnItem.getType().equals("user") ?
                    (earnItem.getPage_id().equals(User.getInstance().getUser_id()) || User.getInstance().getFriendsList().contains(earnItem.getPage_id()) || User.getInstance().getUserRequestList().contains(earnItem.getPage_id()) || earnItem.getIs_active_now()) :
                    earnItem.getType().equals("group") ? (earnItem.getIs_followed() || earnItem.getIs_active_now()) :
                            earnItem.getType().equals("post_user") || earnItem.getType().equals("post_group") || earnItem.getType().equals("avatar") ? (earnItem.getIs_liked() || earnItem.getIs_active_now()) :
                                    earnItem.getType().equals("repost_user") || earnItem.getType().equals("repost_group") ? (earnItem.getPage_id().equals(User.getInstance().getUser_id()) || earnItem.getIs_reposted() || earnItem.getIs_active_now()) :
                                            earnItem.getType().equals("photo_user") || earnItem.getType().equals("photo_group") ? (earnItem.getIs_liked() || earnItem.getIs_active_now()) : (earnItem.getIs_active_now()))) {
                earnItemsFiltered.add(earnItem);
            }
        }
        earnItemList = earnItemsFiltered;
        // Items arrive grouped by category in chain order, so shuffling mixes the categories
        // before display.
        Collections.shuffle(earnItemList);

        // When nothing is left, the empty view is shown, and any adapter and click listener from
        // an earlier load stay in place.
        if (earnItemList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // A new adapter is built on every successful load and stored in earnAdapter, which
            // every VK action callback later notifies.
            earnAdapter = new EarnAdapter(getActivity(), earnItemList, activeEarnSub, activeEarnLikes);
            listView.setAdapter(earnAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    try {
                        // The type tag from the load step picks the VK action. post_id is passed
                        // as the photo id for avatar and photo items, and any exception here is
                        // only printed.
                        final EarnItem earnItem = (EarnItem) parent.getItemAtPosition(position);
                        if (earnItem.getType().equals("group")) {
                            joinGroup(earnItem.getPage_id(), earnItem);
                        } else if (earnItem.getType().equals("user")) {
                            joinUser(earnItem.getPage_id(), earnItem);
                        } else if (earnItem.getType().equals("post_group")) {
                            likePostGroup(earnItem.getPost_id(), earnItem.getPage_id(), earnItem);
                        } else if (earnItem.getType().equals("post_user")) {
                            likePostUser(earnItem.getPost_id(), earnItem.getPage_id(), earnItem);
                        } else if (earnItem.getType().equals("avatar")) {
                            likeAvatarUser(earnItem.getPost_id(), earnItem.getPage_id(), earnItem);
                        } else if (earnItem.getType().equals("repost_group")) {
                            repostGroup(earnItem.getPost_id(), earnItem.getPage_id(), earnItem);
                        } else if (earnItem.getType().equals("repost_user")) {
                            repostUser(earnItem.getPost_id(), earnItem.getPage_id(), earnItem);
                        } else if (earnItem.getType().equals("photo_user")) {
                            likePhotoUser(earnItem.getPost_id(), earnItem.getPage_id(), earnItem);
                        } else if (earnItem.getType().equals("photo_group")) {
                            likePhotoGroup(earnItem.getPost_id(), earnItem.getPage_id(), earnItem);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * groups.join reports success as response 1. Only then is the item marked active, the list
     * redrawn and the server asked to credit the subscription; any other value does nothing.
     */
    public void joinGroup(String group_id, final EarnItem earnItem) {

        VKRequest request = new VKRequest("groups.join", VKParameters.from("group_id", group_id));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    // A non-integer or missing "response" throws into the catch, which shows the
                    // generic toast instead of a stack trace.
                    if (response.json.getInt("response") == 1) {
                        earnItem.setIs_active_now(true);
                        earnAdapter.notifyDataSetChanged();
                        checkSubsFinish(earnItem.getPage_id());
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * friends.add is treated as done when response is 1 or 2. Other values leave the item
     * untouched.
     */
    public void joinUser(String user_id, final EarnItem earnItem) {
        VKRequest request = new VKRequest("friends.add", VKParameters.from("user_id", user_id));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    if (response.json.getInt("response") == 1 || response.json.getInt("response") == 2) {
                        // Adding the page id to the request list makes the next load's filter drop
                        // this user. For example, a reply of 2 for page 7 adds "7" to
                        // getUserRequestList.
                        User.getInstance().getUserRequestList().add(earnItem.getPage_id());
                        earnItem.setIs_active_now(true);
                        earnAdapter.notifyDataSetChanged();
                        checkSubsFinish(earnItem.getPage_id());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The reply body is not read: any completed likes.add marks the item active, redraws the list
     * and calls checkLikesFinish.
     */
    public void likePostUser(String post_id, String page_id, final EarnItem earnItem) {
        VKRequest request = new VKRequest("likes.add", VKParameters.from("item_id", post_id, "owner_id", page_id, "type", "post"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    earnItem.setIs_active_now(true);
                    earnAdapter.notifyDataSetChanged();
                    checkLikesFinish(earnItem.getPage_id(), earnItem.getPost_id());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                // Unlike the load steps, action errors show VK's own errorMessage instead of the
                // generic text.
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same flow as likePostUser; owner_id is the group's page id as stored on the item.
     */
    public void likePostGroup(String post_id, String group_id, final EarnItem earnItem) {
        VKRequest request = new VKRequest("likes.add", VKParameters.from("item_id", post_id, "owner_id", group_id, "type", "post"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    earnItem.setIs_active_now(true);
                    earnAdapter.notifyDataSetChanged();
                    checkLikesFinish(earnItem.getPage_id(), earnItem.getPost_id());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Likes an avatar photo using type "photo". It still reports through checkLikesFinish because
     * avatar tasks come from the likes endpoint.
     */
    public void likeAvatarUser(String photo_id, String page_id, final EarnItem earnItem) {
        VKRequest request = new VKRequest("likes.add", VKParameters.from("item_id", photo_id, "owner_id", page_id, "type", "photo"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    earnItem.setIs_active_now(true);
                    earnAdapter.notifyDataSetChanged();
                    checkLikesFinish(earnItem.getPage_id(), earnItem.getPost_id());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The repost object is "wall" + page_id + "_" + post_id; page "-12" and post "5" give
     * "wall-12_5". It counts as done only when response.success is 1.
     */
    public void repostGroup(String post_id, String page_id, final EarnItem earnItem) {
        final String object = "wall" + page_id + "_" + post_id;
        VKRequest request = new VKRequest("wall.repost", VKParameters.from("object", object));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    // A reply without a "response" object or a "success" int throws into the catch
                    // and shows the generic toast.
                    int success = response.json.getJSONObject("response").getInt("success");
                    if (success == 1) {
                        earnItem.setIs_active_now(true);
                        earnAdapter.notifyDataSetChanged();
                        checkRepostFinish(earnItem.getPage_id(), earnItem.getPost_id());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same flow as repostGroup; user and group reposts differ only in which id string they were
     * loaded from.
     */
    public void repostUser(String post_id, String page_id, final EarnItem earnItem) {
        final String object = "wall" + page_id + "_" + post_id;
        VKRequest request = new VKRequest("wall.repost", VKParameters.from("object", object));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {

                    int success = response.json.getJSONObject("response").getInt("success");
                    if (success == 1) {
                        earnItem.setIs_active_now(true);
                        earnAdapter.notifyDataSetChanged();
                        checkRepostFinish(earnItem.getPage_id(), earnItem.getPost_id());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Likes a user album photo. It reports through checkPhotoFinish because photo tasks come from
     * the photos endpoint.
     */
    public void likePhotoUser(String photo_id, String page_id, final EarnItem earnItem) {
        VKRequest request = new VKRequest("likes.add", VKParameters.from("item_id", photo_id, "owner_id", page_id, "type", "photo"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    earnItem.setIs_active_now(true);
                    earnAdapter.notifyDataSetChanged();
                    checkPhotoFinish(earnItem.getPage_id(), earnItem.getPost_id());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same as likePhotoUser; the item's page id is sent unchanged as owner_id.
     */
    public void likePhotoGroup(String photo_id, String page_id, final EarnItem earnItem) {
        VKRequest request = new VKRequest("likes.add", VKParameters.from("item_id", photo_id, "owner_id", page_id, "type", "photo"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    earnItem.setIs_active_now(true);
                    earnAdapter.notifyDataSetChanged();
                    checkPhotoFinish(earnItem.getPage_id(), earnItem.getPost_id());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports a finished like for this user, page and post to the server. page_id is sent as its
     * absolute value, so "-12" and "12" both become "12". Long.valueOf throws on a non-numeric id;
     * the calling VK callback's catch then shows a toast.
     */
    private void checkLikesFinish(String page_id, String post_id) {
        AsyncHttpClient asyncClient = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        requestParams.add("page_id", String.valueOf(Math.abs(Long.valueOf(page_id))));
        requestParams.add("post_id", post_id);
        asyncClient.post(Parser.serverUrl + "likes/checkFinish", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        int balance = response.getInt("balance");
                        User.getInstance().setCoins(balance);
                        Toast.makeText(getActivity(), "Монет на счету: " + balance, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Reports a finished subscription. It sends no post_id and uses the same absolute page_id
     * form, for example "-34" becomes "34".
     */
    private void checkSubsFinish(String page_id) {
        AsyncHttpClient asyncClient = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        requestParams.add("page_id", String.valueOf(Math.abs(Long.valueOf(page_id))));
        asyncClient.post(Parser.serverUrl + "followers/checkFinish", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        int balance = response.getInt("balance");
                        User.getInstance().setCoins(balance);
                        Toast.makeText(getActivity(), "Монет на счету: " + balance, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Reports a finished repost with the same three parameters as checkLikesFinish, sent to the
     * reposts endpoint.
     */
    private void checkRepostFinish(String page_id, String post_id) {
        AsyncHttpClient asyncClient = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        requestParams.add("page_id", String.valueOf(Math.abs(Long.valueOf(page_id))));
        requestParams.add("post_id", post_id);
        asyncClient.post(Parser.serverUrl + "reposts/checkFinish", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        int balance = response.getInt("balance");
                        User.getInstance().setCoins(balance);
                        Toast.makeText(getActivity(), "Монет на счету: " + balance, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Reports a finished photo like to the photos endpoint. A JSON error in the reply is printed
     * and the coin count stays unchanged.
     */
    private void checkPhotoFinish(String page_id, String post_id) {
        AsyncHttpClient asyncClient = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        requestParams.add("page_id", String.valueOf(Math.abs(Long.valueOf(page_id))));
        requestParams.add("post_id", post_id);
        asyncClient.post(Parser.serverUrl + "photos/checkFinish", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        int balance = response.getInt("balance");
                        User.getInstance().setCoins(balance);
                        Toast.makeText(getActivity(), "Монет на счету: " + balance, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }
}
