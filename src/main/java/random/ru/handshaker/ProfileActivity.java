/*
 * Shows the signed-in user's profile and the user's active promotion orders for subscriptions,
 * likes, reposts and photos, and lets each order be cancelled. onCreate starts three independent
 * server requests: a profile refresh, a count of unfollowed subscriptions, and a chain that
 * fetches the four kinds of active orders one after another. While that chain runs it gathers VK
 * ids into comma-separated strings held in fields. After the photo step it calls the first VK
 * loader whose string is non-empty; each loader hands on to the next non-empty one in a fixed
 * order, and the last ends in mixAndShowEarnItems. That method builds one row per resolved item,
 * matches it back to its order for the progress text, and hides empty sections, while confirming a
 * cancel posts the order's id and closes the activity on success.
 */
package random.ru.handshaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import random.ru.handshaker.dialogs.CompleteProfileDialog;
import random.ru.handshaker.domains.ActiveEarnItem;
import random.ru.handshaker.domains.EarnItem;
import random.ru.handshaker.domains.User;

public class ProfileActivity extends AppCompatActivity{

    /**
     * Holds the activity itself, so that anonymous listeners, where this means the inner object,
     * can build toasts and dialogs.
     */
    private Context mContext = null;

    /**
     * This field and the bound views below are filled by ButterKnife.inject in onCreate through
     * the generated injector; they are null until then.
     */
    @InjectView(R.id.img)
    ImageView     mAvatarImage;
    @InjectView(R.id.txt_name)
    TextView      txt_name;
    @InjectView(R.id.txt_total_likes)
    TextView      txt_total_likes;
    @InjectView(R.id.txt_total_groups)
    TextView      txt_total_groups;
    @InjectView(R.id.txt_total_friends)
    TextView      txt_total_friends;
    @InjectView(R.id.txt_total_coins)
    TextView      txt_total_coins;
    @InjectView(R.id.txt_country)
    TextView      txt_country;
    @InjectView(R.id.txt_town)
    TextView      txt_town;
    @InjectView(R.id.txt_sex)
    TextView      txt_sex;
    @InjectView(R.id.txt_status)
    TextView      txt_status;
    @InjectView(R.id.txt_birthdate)
    TextView      txt_birthdate;
    @InjectView(R.id.txt_total_friends_minus)
    TextView      txt_total_friends_minus;
    @InjectView(R.id.txt_total_group_minus)
    TextView      txt_total_group_minus;
    @InjectView(R.id.completeView)
    View          completeView;

    /**
     * Receive the rows built in mixAndShowEarnItems, one per item of the matching list.
     */
    @InjectView(R.id.activeLikesItemsContainer)
    LinearLayout activeLikesItemsContainer;
    @InjectView(R.id.activeSubsItemsContainer)
    LinearLayout activeSubsItemsContainer;
    @InjectView(R.id.activeRepostsItemsContainer)
    LinearLayout activeRepostsItemsContainer;
    @InjectView(R.id.activePhotosItemsContainer)
    LinearLayout activePhotosItemsContainer;

    /**
     * Section wrappers whose visibility mixAndShowEarnItems sets from whether the matching item
     * list is empty.
     */
    @InjectView(R.id.activeLikesOrdersView)
    View activeLikesOrdersView;
    @InjectView(R.id.activeSubsOrdersView)
    View activeSubsOrdersView;
    @InjectView(R.id.activeRepostsOrdersView)
    View activeRepostsOrdersView;
    @InjectView(R.id.activePhotosOrdersView)
    View activePhotosOrdersView;

    /**
     * Items resolved through VK, one list per section. getAllActiveSubs creates them empty before
     * any loader runs, because the loaders only append to them.
     */
    List<EarnItem> itemsSub = null;
    List<EarnItem> itemsLikes = null;
    List<EarnItem> itemsReposts = null;
    List<EarnItem> itemsPhotos = null;

    /**
     * Orders as the server returns them, each with its object id and now/preferred counts. Rows
     * are matched back to these entries to show progress and to find the id to cancel. Each list
     * is replaced when its request succeeds.
     */
    private List<ActiveEarnItem> activeEarnSub = null;
    private List<ActiveEarnItem> activeEarnLikes = null;
    private List<ActiveEarnItem> activeEarnReposts = null;
    private List<ActiveEarnItem> activeEarnPhotos = null;

    /**
     * Comma-separated id lists built from the order responses, with a comma after every entry. For
     * example, profile orders for pages 12 and 34 give "12,34,". An empty string means there are
     * no orders of that kind, and the loader chain skips that step.
     */
    private String      users_ids_string = "";
    private String      groups_ids_string = "";

    /**
     * Post keys in owner_post form, with a leading minus for group owners. For example, a group
     * like order with page 5 and post 7 is stored as "-5_7,".
     */
    private String      posts_group_ids_string = "";
    private String      posts_user_ids_string = "";
    private String      posts_avatar_ids_string = "";

    private String      reposts_group_ids_string = "";
    private String      reposts_user_ids_string = "";

    private String      photos_group_ids_string = "";
    private String      photos_user_ids_string = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must follow setContentView, because the injector finds the views in the inflated layout,
        // and every request callback below writes to those fields.
        ButterKnife.inject(this);

        // The three requests run concurrently, so their callbacks can arrive in any order; each
        // one touches only its own views.
        loadMainUser();
        getAllActiveSubs();
        getUnfollowedItems();
        // Assumes the theme provides a support action bar; otherwise getSupportActionBar returns
        // null.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * The up arrow closes the activity rather than navigating to a parent; every other item goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Posts the current user id to clients/get. On success it passes the "client" object to
     * Parser.initUser before showContens reads the User singleton, so the screen shows the
     * refreshed values. Exceptions thrown while parsing or displaying are only printed. A failed
     * HTTP call has no handler here, so the views keep their layout defaults.
     */
    private void loadMainUser(){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", User.getInstance().getUser_id());
        client.post(Parser.serverUrl + "clients/get", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try{
                    JSONObject clientObj = response.getJSONObject("client");
                    Parser.initUser(clientObj);
                    showContens();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the User singleton into the profile views. An empty country, city or birthdate gets
     * the "not filled" placeholder instead of a blank. It also attaches the listener that opens
     * the complete-profile dialog.
     */
    private void showContens(){
        txt_total_coins.setText(String.valueOf(User.getInstance().getCoins()));
        txt_total_friends.setText(String.valueOf(User.getInstance().getFollow_profile_count()));
        txt_total_groups.setText(String.valueOf(User.getInstance().getFollow_group_count()));
        txt_total_likes.setText(String.valueOf(User.getInstance().getLikes_posts_count()));
        // Only an empty string triggers the placeholder. A null getter result would throw here,
        // and loadMainUser's catch would absorb it, stopping the rest of this method.
        if(User.getInstance().getCountry_title().equals("")){
            txt_country.setText("Не заполнено");
        } else {
            txt_country.setText(User.getInstance().getCountry_title());
        }
        if(User.getInstance().getCity_title().equals("")){
            txt_town.setText("Не заполнено");
        } else {
            txt_town.setText(User.getInstance().getCity_title());
        }
        if(User.getInstance().getBirthdate().equals("")){
            txt_birthdate.setText("Не заполнено");
        } else {
            txt_birthdate.setText(User.getInstance().getBirthdate());
        }
        showSex(User.getInstance().getSex());
        showStatus(User.getInstance().getStatusRelation());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(User.getInstance().getPhoto_max(), mAvatarImage);
        txt_name.setText(User.getInstance().getFirstName() + " " + User.getInstance().getLastName());
        // The values are read when the click happens, not when showContens ran, so the dialog
        // reflects any later change to User.
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String country = User.getInstance().getCountry_title();
                String town = User.getInstance().getCity_title();
                int sex = User.getInstance().getSex();
                int status = User.getInstance().getStatusRelation();
                String birthdate = User.getInstance().getBirthdate();
                CompleteProfileDialog completeProfileDialog = new CompleteProfileDialog(mContext,
                        country, town, sex, status, birthdate);
                completeProfileDialog.setCancelable(true);
                completeProfileDialog.show();
            }
        });
    }

    /**
     * Maps the stored code to a label: 0 is not filled, 1 is female, 2 is male. Any other value
     * leaves txt_sex with its previous text.
     */
    private void showSex(int value){
        switch (value){
            case 0:
                txt_sex.setText("Не заполнено");
                break;
            case 1:
                txt_sex.setText("Женский");
                break;
            case 2:
                txt_sex.setText("Мужской");
                break;
        }
    }

    /**
     * Codes 0 to 7 map to relationship labels, with 0 meaning not filled. Any other value leaves
     * txt_status unchanged.
     */
    private void showStatus(int value){
        switch (value){
            case 0:
                txt_status.setText("Не заполнено");
                break;
            case 1:
                txt_status.setText("Не женат/не замужем");
                break;
            case 2:
                txt_status.setText("Есть друг/есть подруга");
                break;
            case 3:
                txt_status.setText("Помолвлен/помолвлена");
                break;
            case 4:
                txt_status.setText("Женат/замужем");
                break;
            case 5:
                txt_status.setText("Всё сложно");
                break;
            case 6:
                txt_status.setText("В активном поиске");
                break;
            case 7:
                txt_status.setText("Влюблён/влюблена");
                break;
        }
    }

    /**
     * Starts the order chain. The four item lists are created before the request goes out, so
     * every later loader can append to them. On success each order becomes an ActiveEarnItem, and
     * its page id goes to the group or user id string according to its type. Orders of other types
     * are stored but never resolved through VK.
     */
    private void getAllActiveSubs(){
        itemsSub = new ArrayList<>();
        itemsLikes = new ArrayList<>();
        itemsReposts = new ArrayList<>();
        itemsPhotos = new ArrayList<>();

        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        client.post(Parser.serverUrl + "followers/active", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
                try{
                    activeEarnSub = new ArrayList<ActiveEarnItem>();
                    // The two id strings are reset so that a repeated success does not add to old
                    // ids.
                    groups_ids_string = "";
                    users_ids_string = "";
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ActiveEarnItem activeEarnItem = new ActiveEarnItem();
                        String type = jsonObject.getString("type");
                        String page_id = jsonObject.getString("page_id");
                        String objectId = jsonObject.getString("_id");
                        int now_count = jsonObject.getInt("now_count");
                        int preffer_count = jsonObject.getInt("preffer_count");
                        activeEarnItem.setType(type);
                        activeEarnItem.setPage_id(page_id);
                        activeEarnItem.setObjectId(objectId);
                        activeEarnItem.setNow_count(now_count);
                        activeEarnItem.setPreffer_count(preffer_count);
                        activeEarnSub.add(activeEarnItem);

                        // For example, type "SUB_OTHER_GROUP" with page_id "42" appends "42," to
                        // groups_ids_string.
                        if(type.equals("SUB_MY_GROUP") || type.equals("SUB_OTHER_GROUP")){
                            groups_ids_string += page_id + ",";
                        } else if(type.equals("SUB_MY_PROFILE") || type.equals("SUB_OTHER_PROFILE")){
                            users_ids_string += page_id + ",";
                        }
                    }
                    // The next step is called inside the try, so a parse error in this response
                    // stops the whole chain and nothing is rendered.
                    getAllActiveLikes();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Second server step; it parses the same fields as subscriptions plus post_id. Profile and
     * avatar likes are keyed "page_post", and group likes "-page_post". The post strings start
     * empty from their field initialisers, and this step only appends to them.
     */
    private void getAllActiveLikes(){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        client.post(Parser.serverUrl + "likes/active", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
                super.onSuccess(statusCode, headers, jsonArray);
                try{
                    activeEarnLikes = new ArrayList<ActiveEarnItem>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ActiveEarnItem activeEarnItem = new ActiveEarnItem();
                        String type = jsonObject.getString("type");
                        String page_id = jsonObject.getString("page_id");
                        String post_id = jsonObject.getString("post_id");
                        String objectId = jsonObject.getString("_id");
                        int now_count = jsonObject.getInt("now_count");
                        int preffer_count = jsonObject.getInt("preffer_count");
                        activeEarnItem.setType(type);
                        activeEarnItem.setPage_id(page_id);
                        activeEarnItem.setObjectId(objectId);
                        activeEarnItem.setPost_id(post_id);
                        activeEarnItem.setNow_count(now_count);
                        activeEarnItem.setPreffer_count(preffer_count);
                        activeEarnLikes.add(activeEarnItem);

                        if(type.equals("LIKES_MY_PROFILE") || type.equals("LIKES_OTHER_PROFILE")){
                            String post_string = String.format("%s_%s", page_id, post_id);
                            posts_user_ids_string += post_string + ",";
                        } else if(type.equals("LIKES_MY_GROUP") || type.equals("LIKES_OTHER_GROUP")){
                            // For example, LIKES_MY_GROUP with page 5 and post 7 adds "-5_7,", the
                            // minus marking a group owner in the key.
                            String post_string = String.format("-%s_%s", page_id, post_id);
                            posts_group_ids_string += post_string + ",";
                        }  else if(type.equals("LIKES_MY_AVATAR") || type.equals("LIKES_OTHER_AVATAR")){
                            String post_string = String.format("%s_%s", page_id, post_id);
                            posts_avatar_ids_string += post_string + ",";
                        }
                    }
                    getAllActiveReposts();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Third server step, the same as the likes step for repost types. Profile reposts go to
     * reposts_user_ids_string and group reposts, minus-prefixed, to reposts_group_ids_string. On
     * success it moves on to photos.
     */
    private void getAllActiveReposts(){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        client.post(Parser.serverUrl + "reposts/active", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
                super.onSuccess(statusCode, headers, jsonArray);
                try{
                    activeEarnReposts = new ArrayList<ActiveEarnItem>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ActiveEarnItem activeEarnItem = new ActiveEarnItem();
                        String type = jsonObject.getString("type");
                        String page_id = jsonObject.getString("page_id");
                        String post_id = jsonObject.getString("post_id");
                        String objectId = jsonObject.getString("_id");
                        int now_count = jsonObject.getInt("now_count");
                        int preffer_count = jsonObject.getInt("preffer_count");
                        activeEarnItem.setType(type);
                        activeEarnItem.setPage_id(page_id);
                        activeEarnItem.setObjectId(objectId);
                        activeEarnItem.setPost_id(post_id);
                        activeEarnItem.setNow_count(now_count);
                        activeEarnItem.setPreffer_count(preffer_count);
                        activeEarnReposts.add(activeEarnItem);

                        if(type.equals("REPOST_MY_PROFILE") || type.equals("REPOST_OTHER_PROFILE")){
                            String post_string = String.format("%s_%s", page_id, post_id);
                            reposts_user_ids_string += post_string + ",";
                        } else if(type.equals("REPOST_MY_GROUP") || type.equals("REPOST_OTHER_GROUP")){
                            String post_string = String.format("-%s_%s", page_id, post_id);
                            reposts_group_ids_string += post_string + ",";
                        }
                    }
                    getAllActivePhotos();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Last server step. Album likes go to photos_user_ids_string, and group album likes,
     * minus-prefixed, to photos_group_ids_string. It then starts the VK loaders at the first
     * non-empty string.
     */
    private void getAllActivePhotos(){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        client.post(Parser.serverUrl + "photos/active", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
                super.onSuccess(statusCode, headers, jsonArray);
                try{
                    activeEarnPhotos = new ArrayList<ActiveEarnItem>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ActiveEarnItem activeEarnItem = new ActiveEarnItem();
                        String type = jsonObject.getString("type");
                        String page_id = jsonObject.getString("page_id");
                        String post_id = jsonObject.getString("post_id");
                        String objectId = jsonObject.getString("_id");
                        int now_count = jsonObject.getInt("now_count");
                        int preffer_count = jsonObject.getInt("preffer_count");
                        activeEarnItem.setType(type);
                        activeEarnItem.setPage_id(page_id);
                        activeEarnItem.setObjectId(objectId);
                        activeEarnItem.setPost_id(post_id);
                        activeEarnItem.setNow_count(now_count);
                        activeEarnItem.setPreffer_count(preffer_count);
                        activeEarnPhotos.add(activeEarnItem);

                        if(type.equals("LIKES_MY_ALBUM") || type.equals("LIKES_OTHER_ALBUM")){
                            String post_string = String.format("%s_%s", page_id, post_id);
                            photos_user_ids_string += post_string + ",";
                        } else if(type.equals("LIKES_MY_GROUP_ALBUM") || type.equals("LIKES_OTHER_GROUP_ALBUM")){
                            String post_string = String.format("-%s_%s", page_id, post_id);
                            photos_group_ids_string += post_string + ",";
                        }
                    }
                    // The fixed order is users, groups, group posts, user posts, avatars, user
                    // reposts, group reposts, group photos, user photos. Each loader checks only
                    // the strings after its own, so a new kind must be added here and to the
                    // dispatch of every loader that comes before it.
                    if(!users_ids_string.equals("")){
                        loadUsers();
                    } else if (!groups_ids_string.equals("")){
                        loadGroups();
                    }else if (!posts_group_ids_string.equals("")){
                        loadPostsGroup();
                    } else if (!posts_user_ids_string.equals("")){
                        loadPostsUser();
                    } else if (!posts_avatar_ids_string.equals("")){
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")){
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")){
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")){
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        // With nothing to resolve, all four lists are still empty, so
                        // mixAndShowEarnItems hides every section.
                        mixAndShowEarnItems();
                    }

                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts the returned subscriptions by kind and shows the profile and group totals; types
     * outside the four SUB_ values count toward neither. It runs independently of the order chain.
     * For example, [SUB_MY_PROFILE, SUB_OTHER_GROUP, SUB_OTHER_PROFILE] shows 2 and 1.
     */
    private void getUnfollowedItems(){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", User.getInstance().getUser_id());
        client.post(Parser.serverUrl + "followers/allUnFollowedSubs", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
                try {
                    int countMinusFriends = 0;
                    int countMinusGroup = 0;
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String type = jsonObject.getString("type");
                        if(type.equals("SUB_MY_PROFILE") || type.equals("SUB_OTHER_PROFILE")){
                            countMinusFriends++;
                        } else if(type.equals("SUB_MY_GROUP") || type.equals("SUB_OTHER_GROUP")){
                            countMinusGroup++;
                        }
                    }
                    txt_total_friends_minus.setText(String.valueOf(countMinusFriends));
                    txt_total_group_minus.setText(String.valueOf(countMinusGroup));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Resolves the profile ids through VK users.get, requesting photo fields, and turns the
     * "response" array into items with Parser. Each item is tagged "user" so loadInfoIntoItem
     * shows its image, and the items are appended to itemsSub. On error only a toast is shown; no
     * later loader runs and mixAndShowEarnItems is not reached.
     */
    public void  loadUsers(){
        VKRequest request = new VKRequest("users.get",
                VKParameters.from("fields", "photo_200_orig, photo_400_orig", "user_ids",  users_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    // The response value is read as text and parsed again as a JSONArray; the
                    // other loaders do the same.
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsUsers(jsonArray);
                    for(EarnItem item : items){
                        item.setType("user");
                    }
                    itemsSub.addAll(items);
                    // Users come first in the chain, so no earlier string needs checking here.
                    if (!groups_ids_string.equals("")){
                        loadGroups();
                    }else if (!posts_group_ids_string.equals("")){
                        loadPostsGroup();
                    } else if (!posts_user_ids_string.equals("")){
                        loadPostsUser();
                    } else if (!posts_avatar_ids_string.equals("")){
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")){
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")){
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")){
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resolves the group ids with groups.getById, asking for members_count. The items are tagged
     * "group" and appended to itemsSub after the profiles, so subscription rows list profiles
     * before groups. Continues with group posts.
     */
    public void  loadGroups(){
        VKRequest request = new VKRequest("groups.getById",
                VKParameters.from("extended", "1", "filter", "editor",
                        "fields", "members_count",  "group_ids",  groups_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsGroups(jsonArray);
                    for(EarnItem item : items){
                        item.setType("group");
                    }
                    itemsSub.addAll(items);
                    if (!posts_group_ids_string.equals("")){
                        loadPostsGroup();
                    } else if (!posts_user_ids_string.equals("")){
                        loadPostsUser();
                    } else if (!posts_avatar_ids_string.equals("")){
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")){
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")){
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")){
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the minus-prefixed group post keys with wall.getById. The items are tagged
     * "post_group" and appended to itemsLikes, then the chain continues with user posts.
     */
    public void  loadPostsGroup(){
        VKRequest request = new VKRequest("wall.getById",
                VKParameters.from("posts",  posts_group_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsPosts(jsonArray);
                    for(EarnItem item : items){
                        item.setType("post_group");
                    }
                    itemsLikes.addAll(items);
                    if (!posts_user_ids_string.equals("")){
                        loadPostsUser();
                    } else if (!posts_avatar_ids_string.equals("")){
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")){
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")){
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")){
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the profile post keys with wall.getById. The items are tagged "post_user" and
     * appended to itemsLikes after the group posts.
     */
    public void  loadPostsUser(){
        VKRequest request = new VKRequest("wall.getById",
                VKParameters.from("posts",  posts_user_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsPosts(jsonArray);
                    for(EarnItem item : items){
                        item.setType("post_user");
                    }
                    itemsLikes.addAll(items);

                    if (!posts_avatar_ids_string.equals("")){
                        loadAvatars();
                    } else if (!reposts_user_ids_string.equals("")){
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")){
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")){
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the avatar keys with photos.getById, with extended set to 0. The items are parsed
     * by the avatar-specific Parser method, tagged "avatar" and appended to itemsLikes, so the
     * likes section ends with avatars.
     */
    public void  loadAvatars(){
        VKRequest request = new VKRequest("photos.getById",
                VKParameters.from("photos",  posts_avatar_ids_string, "extended",  "0"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsAvatars(jsonArray);
                    for(EarnItem item : items){
                        item.setType("avatar");
                    }

                    itemsLikes.addAll(items);
                    if (!reposts_user_ids_string.equals("")){
                        loadRepostsUser();
                    } else if (!reposts_group_ids_string.equals("")){
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")){
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the profile repost keys with wall.getById and appends the results to itemsReposts.
     * The tag "repost_user" sends these rows through initImage, which picks the image by vk_type.
     */
    public void  loadRepostsUser(){
        VKRequest request = new VKRequest("wall.getById",
                VKParameters.from("posts",  reposts_user_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsPosts(jsonArray);
                    for(EarnItem item : items){
                        item.setType("repost_user");
                    }
                    itemsReposts.addAll(items);
                    if (!reposts_group_ids_string.equals("")){
                        loadRepostsGroup();
                    } else if (!photos_group_ids_string.equals("")){
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as loadRepostsUser for the minus-prefixed group keys, tagged "repost_group"; it
     * continues only with photo steps or rendering.
     */
    public void  loadRepostsGroup(){
        VKRequest request = new VKRequest("wall.getById",
                VKParameters.from("posts",  reposts_group_ids_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsPosts(jsonArray);
                    for(EarnItem item : items){
                        item.setType("repost_group");
                    }
                    itemsReposts.addAll(items);
                    if (!photos_group_ids_string.equals("")){
                        loadPhotosGroup();
                    } else if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the group album keys with photos.getById, with extended set to 1. The items are
     * tagged "photo_group" and appended to itemsPhotos.
     */
    public void  loadPhotosGroup(){
        VKRequest request = new VKRequest("photos.getById",
                VKParameters.from("photos",  photos_group_ids_string, "extended",  "1"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsPhotos(jsonArray);
                    for(EarnItem item : items){
                        item.setType("photo_group");
                    }
                    itemsPhotos.addAll(items);
                    if (!photos_user_ids_string.equals("")){
                        loadPhotosUser();
                    } else{
                        mixAndShowEarnItems();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The final loader: on success it always calls mixAndShowEarnItems, because no string follows
     * user photos in the order.
     */
    public void  loadPhotosUser(){
        VKRequest request = new VKRequest("photos.getById",
                VKParameters.from("photos",  photos_user_ids_string, "extended",  "1"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try{
                    JSONObject jsonResponse = response.json;
                    JSONArray jsonArray = new JSONArray(jsonResponse.getString("response"));
                    List<EarnItem> items = Parser.getEarnItemsPhotos(jsonArray);
                    for(EarnItem item : items){
                        item.setType("photo_user");
                    }
                    itemsPhotos.addAll(items);
                    mixAndShowEarnItems();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(mContext, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one row per item in each list, keeping load order, and adds it to the matching
     * container. The containers are never cleared, so each call adds a full new set of rows. It
     * reads the activeEarn* lists, which are set by the time the chain reaches here. An exception
     * while building a row is caught by the calling loader, and the remaining rows are not added.
     */
    private void mixAndShowEarnItems(){
        Iterator<EarnItem> iterator = itemsSub.iterator();
        while (iterator.hasNext()) {
            EarnItem earnItem = iterator.next();
            View view = initActiveSub(earnItem);
            activeSubsItemsContainer.addView(view);
        }
        iterator = itemsLikes.iterator();
        while (iterator.hasNext()) {
            EarnItem earnItem = iterator.next();
            View view = initActiveLike(earnItem);
            activeLikesItemsContainer.addView(view);
        }
        iterator = itemsReposts.iterator();
        while (iterator.hasNext()) {
            EarnItem earnItem = iterator.next();
            View view = initActiveRepost(earnItem);
            activeRepostsItemsContainer.addView(view);
        }
        iterator = itemsPhotos.iterator();
        while (iterator.hasNext()) {
            EarnItem earnItem = iterator.next();
            View view = initActivePhoto(earnItem);
            activePhotosItemsContainer.addView(view);
        }
        // A section is shown only if its list has at least one item. For example, two like items
        // and no reposts show the likes section and hide the reposts one.
        if(itemsLikes.size() == 0) {
            activeLikesOrdersView.setVisibility(View.GONE);
        } else {
            activeLikesOrdersView.setVisibility(View.VISIBLE);
        }
        if(itemsSub.size() == 0) {
            activeSubsOrdersView.setVisibility(View.GONE);
        } else {
            activeSubsOrdersView.setVisibility(View.VISIBLE);
        }
        if(itemsReposts.size() == 0) {
            activeRepostsOrdersView.setVisibility(View.GONE);
        } else {
            activeRepostsOrdersView.setVisibility(View.VISIBLE);
        }
        if(itemsPhotos.size() == 0) {
            activePhotosOrdersView.setVisibility(View.GONE);
        } else {
            activePhotosOrdersView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress text comes from the first order whose page_id equals the item's, shown as
     * "now/preferred", so 3 of 10 gives "3/10". With no match, the layout's default text stays.
     * Clicking the row asks for confirmation; "yes" repeats the same match to find the order's
     * object id and cancels it. The inner listener reads earnItem, which works because the
     * parameter is never reassigned.
     */
    private View initActiveSub(EarnItem earnItem){
        View view = loadInfoIntoItem(earnItem);
        TextView txt_progress = (TextView)view.findViewById(R.id.txt_progress);
        for (ActiveEarnItem activeEarnItem : activeEarnSub){
            if(activeEarnItem.getPage_id().equals(earnItem.getPage_id())){
                txt_progress.setText(activeEarnItem.getNow_count() + "/" + activeEarnItem.getPreffer_count());
                break;
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                ad.setTitle("Внимание");
                ad.setMessage("Вы хотите отменить заявку?");
                ad.setPositiveButton("Да, отменить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        for (ActiveEarnItem activeEarnItem : activeEarnSub){
                            if(activeEarnItem.getPage_id().equals(earnItem.getPage_id())){
                                removeSubOrder(activeEarnItem.getObjectId());
                                break;
                            }
                        }
                    }
                });
                ad.setNegativeButton("Нет", null);
                ad.setCancelable(true);
                ad.show();
            }
        });
        return view;
    }

    /**
     * Matches on both page id and post id. The item's page id can carry the minus sign of a group
     * owner, so its absolute value is compared with the order's unsigned page id. For example,
     * item page "-5" with post "7" matches order page "5", post "7". Integer.valueOf throws
     * NumberFormatException on a non-numeric page id.
     */
    private View initActiveLike(EarnItem earnItem){
        View view = loadInfoIntoItem(earnItem);
        TextView txt_progress = (TextView)view.findViewById(R.id.txt_progress);
        for (ActiveEarnItem activeEarnItem : activeEarnLikes){
            String pageIdAbs = String.valueOf(Math.abs(Integer.valueOf(earnItem.getPage_id())));
            if(activeEarnItem.getPage_id().equals(pageIdAbs)
                    && activeEarnItem.getPost_id().equals(earnItem.getPost_id())){
                txt_progress.setText(activeEarnItem.getNow_count() + "/" + activeEarnItem.getPreffer_count());
                break;
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                ad.setTitle("Внимание");
                ad.setMessage("Вы хотите отменить заявку?");
                ad.setPositiveButton("Да, отменить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // The cancel handler repeats the match at click time instead of saving the
                        // id, and takes the first order that matches.
                        for (ActiveEarnItem activeEarnItem : activeEarnLikes){
                            String pageIdAbs = String.valueOf(Math.abs(Integer.valueOf(earnItem.getPage_id())));
                            if(activeEarnItem.getPage_id().equals(pageIdAbs)
                                    && activeEarnItem.getPost_id().equals(earnItem.getPost_id())){
                                removeLikeOrder(activeEarnItem.getObjectId());
                                break;
                            }
                        }
                    }
                });
                ad.setNegativeButton("Нет", null);
                ad.setCancelable(true);
                ad.show();
            }
        });
        return view;
    }

    /**
     * The same matching and cancel flow as initActiveLike, applied to activeEarnReposts, with
     * removeRepostOrder as the cancel call.
     */
    private View initActiveRepost(EarnItem earnItem){
        View view = loadInfoIntoItem(earnItem);
        TextView txt_progress = (TextView)view.findViewById(R.id.txt_progress);
        for (ActiveEarnItem activeEarnItem : activeEarnReposts){
            String pageIdAbs = String.valueOf(Math.abs(Integer.valueOf(earnItem.getPage_id())));
            if(activeEarnItem.getPage_id().equals(pageIdAbs)
                    && activeEarnItem.getPost_id().equals(earnItem.getPost_id())){
                txt_progress.setText(activeEarnItem.getNow_count() + "/" + activeEarnItem.getPreffer_count());
                break;
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                ad.setTitle("Внимание");
                ad.setMessage("Вы хотите отменить заявку?");
                ad.setPositiveButton("Да, отменить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        for (ActiveEarnItem activeEarnItem : activeEarnReposts){
                            String pageIdAbs = String.valueOf(Math.abs(Integer.valueOf(earnItem.getPage_id())));
                            if(activeEarnItem.getPage_id().equals(pageIdAbs)
                                    && activeEarnItem.getPost_id().equals(earnItem.getPost_id())){
                                removeRepostOrder(activeEarnItem.getObjectId());
                                break;
                            }
                        }
                    }
                });
                ad.setNegativeButton("Нет", null);
                ad.setCancelable(true);
                ad.show();
            }
        });
        return view;
    }

    /**
     * The same matching and cancel flow as initActiveLike, applied to activeEarnPhotos, with
     * removePhotoOrder as the cancel call.
     */
    private View initActivePhoto(EarnItem earnItem){
        View view = loadInfoIntoItem(earnItem);
        TextView txt_progress = (TextView)view.findViewById(R.id.txt_progress);
        for (ActiveEarnItem activeEarnItem : activeEarnPhotos){
            String pageIdAbs = String.valueOf(Math.abs(Integer.valueOf(earnItem.getPage_id())));
            if(activeEarnItem.getPage_id().equals(pageIdAbs)
                    && activeEarnItem.getPost_id().equals(earnItem.getPost_id())){
                txt_progress.setText(activeEarnItem.getNow_count() + "/" + activeEarnItem.getPreffer_count());
                break;
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
                ad.setTitle("Внимание");
                ad.setMessage("Вы хотите отменить заявку?");
                ad.setPositiveButton("Да, отменить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        for (ActiveEarnItem activeEarnItem : activeEarnPhotos){
                            String pageIdAbs = String.valueOf(Math.abs(Integer.valueOf(earnItem.getPage_id())));
                            if(activeEarnItem.getPage_id().equals(pageIdAbs)
                                    && activeEarnItem.getPost_id().equals(earnItem.getPost_id())){
                                removePhotoOrder(activeEarnItem.getObjectId());
                                break;
                            }
                        }
                    }
                });
                ad.setNegativeButton("Нет", null);
                ad.setCancelable(true);
                ad.show();
            }
        });
        return view;
    }

    /**
     * Inflates one row and fills its title and image. A title that is null or empty gets the "post
     * without description" placeholder. Items tagged group, user, post, avatar or photo show their
     * image URL when one is present. A null image leaves the layout's default picture.
     */
    private View loadInfoIntoItem(EarnItem earnItem){
        View view = View.inflate(this, R.layout.active_item_layout, null);
        TextView title_txt = (TextView) view.findViewById(R.id.earn_item_view_name_text);
        ImageView img = (ImageView)view.findViewById(R.id.img);

        if (earnItem.getTitle() == null) {
            title_txt.setText("Запись без описания");
        } else {
            if (earnItem.getTitle().equals("")) {
                title_txt.setText("Запись без описания");
            } else {
                title_txt.setText(earnItem.getTitle());
            }
        }

        if(earnItem.getType().equals("group")){
            if (earnItem.getImage() != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }
        } else if(earnItem.getType().equals("user")){
            if (earnItem.getImage() != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }
        } else if (earnItem.getType().equals("post_user")
                || earnItem.getType().equals("post_group")
                || earnItem.getType().equals("avatar")
                || earnItem.getType().equals("photo_user")
                || earnItem.getType().equals("photo_group")) {
            if (earnItem.getImage() != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }
        } else {
            // Of the tags set in this activity, only repost_user and repost_group reach this
            // branch.
            initImage(earnItem, img);
        }

        return view;
    }

    /**
     * Posts the order's objectId to followers/remove; on success the activity closes, so updated
     * lists appear only when the screen is opened again. A failed request has no handler, and the
     * screen stays as it was.
     */
    private void  removeSubOrder(String objectId){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("objectId", objectId);
        client.post(Parser.serverUrl + "followers/remove", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                finish();
            }
        });
    }

    /**
     * Same cancel flow for like orders, through likes/remove.
     */
    private void  removeLikeOrder(String objectId){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("objectId", objectId);
        client.post(Parser.serverUrl + "likes/remove", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                finish();
            }
        });
    }

    /**
     * Same cancel flow for repost orders, through reposts/remove.
     */
    private void  removeRepostOrder(String objectId){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("objectId", objectId);
        client.post(Parser.serverUrl + "reposts/remove", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                finish();
            }
        });
    }

    /**
     * Same cancel flow for photo orders, through photos/remove.
     */
    private void  removePhotoOrder(String objectId){
        AsyncHttpClient client = Parser.getAsyncClient();
        RequestParams requestParams = new RequestParams();
        requestParams.add("objectId", objectId);
        client.post(Parser.serverUrl + "photos/remove", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                finish();
            }
        });
    }

    /**
     * Picks the row image from vk_type. Photo and video show the item's image when one exists and
     * otherwise a matching icon. Text, audio and poll always get an icon, and any other type gets
     * the star icon. Icons are centred rather than scaled, and vk_type must be non-null, since
     * equals is called on it.
     */
    private void initImage(EarnItem earnItem, final ImageView post_image){
        String vk_type = earnItem.getVk_type();
        if(vk_type.equals("simple_text")){
            post_image.setImageResource(R.drawable.pencil);
            post_image.setScaleType(ImageView.ScaleType.CENTER);
        } else if(vk_type.equals("audio")){
            post_image.setImageResource(R.drawable.note);
            post_image.setScaleType(ImageView.ScaleType.CENTER);
        } else if(vk_type.equals("photo")){
            if(earnItem.getImage() != null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), post_image);
            } else {
                post_image.setImageResource(R.drawable.photo);
                post_image.setScaleType(ImageView.ScaleType.CENTER);
            }
        } else if(vk_type.equals("video")){
            if(earnItem.getImage() != null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), post_image);
            } else {
                post_image.setImageResource(R.drawable.video);
                post_image.setScaleType(ImageView.ScaleType.CENTER);
            }
        } else if(vk_type.equals("poll")){
            post_image.setImageResource(R.drawable.poll);
            post_image.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            post_image.setImageResource(R.drawable.star);
            post_image.setScaleType(ImageView.ScaleType.CENTER);
        }
    }
}
