/*
 * Shows the screen where the user orders likes for one VK post and pays for them in coins.
 * newInstance or the saved-state bundle supply the post ids, the category and the audience filters
 * (sex, relationship status, country, town, age range). onCreateView injects the views, and init
 * fills the filter labels, loads the post through the VK API and asks the app server for the coin
 * balance. The balance reply sets the seek bar range and wires the publish button. publish sends
 * the order, and only after the server accepts it does reduceBalance subtract the price and the
 * drawer switch to its earn view.
 */
package random.ru.handshaker.fragments.categories;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import random.ru.handshaker.NavigationDrawerFragment;
import random.ru.handshaker.Parser;
import random.ru.handshaker.ProgressDialogHelper;
import random.ru.handshaker.R;
import random.ru.handshaker.dialogs.CompleteProfileDialog;
import random.ru.handshaker.domains.Post;
import random.ru.handshaker.domains.User;
import random.ru.handshaker.enums.Category;

public class PublishLikesFragment extends Fragment {
    @InjectView(R.id.btn_publish)
    Button btn_publish;
    @InjectView(R.id.seekBar)
    SeekBar mSeekBar;
    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.txt_title)
    TextView txt_title;

    @InjectView(R.id.txt_country)
    TextView txt_country;
    @InjectView(R.id.txt_town)
    TextView txt_town;
    @InjectView(R.id.txt_sex)
    TextView txt_sex;
    @InjectView(R.id.txt_age)
    TextView txt_age;
    @InjectView(R.id.txt_status)
    TextView txt_status;
    @InjectView(R.id.view_country)
    View view_country;
    @InjectView(R.id.view_town)
    View view_town;
    @InjectView(R.id.view_sex)
    View view_sex;
    @InjectView(R.id.view_age)
    View view_age;
    @InjectView(R.id.view_status)
    View view_status;
    @InjectView(R.id.view_likes_count)
    View view_likes_count;
    @InjectView(R.id.view_price)
    View view_price;
    @InjectView(R.id.txt_likes_count)
    TextView txt_likes_count;
    @InjectView(R.id.txt_price)
    TextView txt_price;
    @InjectView(R.id.view_discount)
    View view_discount;
    @InjectView(R.id.txt_discount)
    TextView txt_discount;

    /**
     * Owner and post ids as strings; init joins them into the VK posts key, and publish sends them
     * as they are.
     */
    private String page_id=null;
    private String post_id=null;
    private Category category=null;
    /**
     * Number of likes the user picks. It starts at 0, is set first by the balance reply and then
     * by the seek bar, and publish sends it as preffer_count.
     */
    private int preffer_count=0;
    /**
     * Used only after a successful publish, to move to the earn view.
     */
    private NavigationDrawerFragment navigationDrawerFragment=null;
    /**
     * Sex filter code as showSex renders it, 0 meaning any; sent unchanged as the sex parameter.
     */
    private int currentSexInt=0;
    /**
     * Relationship status code from 0 to 7 as listed in showStatus, 0 meaning any.
     */
    private int currentStatusInt=0;
    /**
     * Null means any country or town; publish then sends an empty string for it.
     */
    private String currentCountryString=null;
    private String currentTownString=null;
    /**
     * Age bounds; a 0 in either bound makes the label show any, but publish sends both values as
     * given.
     */
    private int age_to=0;
    private int age_from=0;

    private ProgressDialog progressDialog=null;
    /**
     * Set by initCompleteProfileView during init. It decides whether the price labels and the
     * charged amount take 20% off.
     */
    private boolean isDiscount=false;

    /**
     * Fills the fields directly rather than through arguments, so the values live only in this
     * instance. onSaveInstanceState and onCreateView carry all of them except the drawer reference
     * across re-creation; the drawer is looked up again by id instead.
     */
    public static PublishLikesFragment newInstance(String page_id, String post_id, Category category, NavigationDrawerFragment navigationDrawerFragment, int currentSexInt, int currentStatusInt, String currentCountryString, String currentTownString, int age_from, int age_to){
        PublishLikesFragment fragment=new PublishLikesFragment();
        fragment.page_id=page_id;
        fragment.post_id=post_id;
        fragment.category=category;
        fragment.navigationDrawerFragment=navigationDrawerFragment;
        fragment.currentCountryString=currentCountryString;
        fragment.currentSexInt=currentSexInt;
        fragment.currentTownString=currentTownString;
        fragment.currentStatusInt=currentStatusInt;
        fragment.age_from=age_from;
        fragment.age_to=age_to;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_publish_post,container,false);
        // Views must be injected before init, because init and the callbacks it starts write to
        // the injected widgets.
        ButterKnife.inject(this, view);
        // The system re-creates the fragment with the empty constructor: take back what newInstance set
        if(savedInstanceState!=null){
            page_id=savedInstanceState.getString("page_id");
            post_id=savedInstanceState.getString("post_id");
            category=(Category) savedInstanceState.getSerializable("category");
            // The drawer is not kept in the bundle, so it is fetched again from the fragment
            // manager.
            navigationDrawerFragment=(NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
            currentSexInt=savedInstanceState.getInt("currentSexInt");
            currentStatusInt=savedInstanceState.getInt("currentStatusInt");
            currentCountryString=savedInstanceState.getString("currentCountryString");
            currentTownString=savedInstanceState.getString("currentTownString");
            age_from=savedInstanceState.getInt("age_from");
            age_to=savedInstanceState.getInt("age_to");
        }
        init(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // The keys here must match the ones read in onCreateView. preffer_count and isDiscount are
        // not saved; init rebuilds them from the User singleton and the balance reply.
        super.onSaveInstanceState(outState);
        outState.putString("page_id", page_id);
        outState.putString("post_id", post_id);
        outState.putSerializable("category", category);
        outState.putInt("currentSexInt", currentSexInt);
        outState.putInt("currentStatusInt", currentStatusInt);
        outState.putString("currentCountryString", currentCountryString);
        outState.putString("currentTownString", currentTownString);
        outState.putInt("age_from", age_from);
        outState.putInt("age_to", age_to);
    }

    /**
     * Starts the balance request first, then sets the discount synchronously, draws the filter
     * labels and fetches the post. The two network replies can arrive in either order and touch
     * different views, so neither waits for the other.
     */
    private void init(View view){

        updateBalanceIndicator();
        initCompleteProfileView();

        showSex(currentSexInt);
        showStatus(currentStatusInt);
        showCountry();
        showTown();
        showAge();


        // Group posts are addressed with a negative owner id
        String post_string=null;
        // For example, page_id 123 and post_id 45 give -123_45 for the two group categories and
        // 123_45 for the avatar and profile ones. category must be non-null here, because
        // switching on a null enum throws NullPointerException.
        switch (category){
            case LIKES_MY_GROUP:
                post_string=String.format("-%s_%s", page_id, post_id);
                break;
            case LIKES_MY_AVATAR:
                post_string=String.format("%s_%s",page_id, post_id);
                break;
            case LIKES_MY_PROFILE:
                post_string=String.format("%s_%s",page_id, post_id);
                break;
            case LIKES_OTHER_GROUP:
                post_string=String.format("-%s_%s", page_id, post_id);
                break;
            case LIKES_OTHER_AVATAR:
                post_string=String.format("%s_%s",page_id, post_id);
                break;
            case LIKES_OTHER_PROFILE:
                post_string=String.format("%s_%s",page_id, post_id);
                break;
        }

        VKRequest request=new VKRequest("wall.getById",VKParameters.from("posts", post_string));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    JSONObject jsonResponse=response.json;
                    // The value under response is read as a string and parsed again as an array,
                    // and only its first post is used. A missing key, an empty array or a parse
                    // error lands in the catch and leaves the title and image as the layout set
                    // them.
                    JSONObject postObj=new JSONArray(jsonResponse.getString("response")).getJSONObject(0);

                    Post post=Parser.getPost(postObj);

                    initPostView(post);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onError(VKError error) {
            }
        });

    }
    /**
     * Refreshes the user from the server and only then wires the seek bar and the button. Until
     * this reply arrives, the seek bar has no listener and the publish button does nothing.
     */
    private void updateBalanceIndicator(){
        AsyncHttpClient client= Parser.getAsyncClient();
        RequestParams requestParams=new RequestParams();
        requestParams.put("user_id", User.getInstance().getUser_id());

        client.post(Parser.serverUrl+"clients/get",requestParams,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject clientObj=response.getJSONObject("client");
                    // initUser updates the User singleton, so the coin reads below see the fresh
                    // balance.
                    Parser.initUser(clientObj);

                    // Each like costs two coins
                    preffer_count =User.getInstance().getCoins()/4;
                    // With 100 coins, the initial pick above is 25 likes and the maximum here is
                    // 50, whose undiscounted price of 100 equals the balance. Integer division
                    // drops remainders, so 7 coins give a pick of 1 and a maximum of 3.
                    mSeekBar.setMax(User.getInstance().getCoins()/2);
                    mSeekBar.setProgress(preffer_count);
                    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            // Stores the pick so that the publish click and the later charge read
                            // the same number the labels show.
                            preffer_count =seekBar.getProgress();
                            txt_likes_count.setText(String.valueOf(preffer_count));

                            if(isDiscount){
                                // Discount example: 7 likes cost 14, and 14 minus 2.8 is 11.2,
                                // which the cast truncates to 11. For 25 likes, 50 minus 10.0
                                // gives 40.
                                txt_price.setText(String.valueOf((int)((preffer_count*2)-(preffer_count*2)*0.2)));
                            }
                            else{
                                txt_price.setText(String.valueOf((preffer_count*2)));
                            }
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                    // setProgress ran before the listener existed and so did not update the
                    // labels; they are set here once for the initial pick.
                    txt_likes_count.setText(String.valueOf(preffer_count));

                    if(isDiscount){
                        txt_price.setText(String.valueOf((int)((preffer_count*2)-(preffer_count*2)*0.2)));
                    }
                    else{
                        txt_price.setText(String.valueOf((preffer_count*2)));
                    }

                    btn_publish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks with zero likes are ignored. Otherwise publish runs whenever
                            // the balance is above zero, and the seek bar maximum keeps the
                            // undiscounted price within the balance read in this reply.
                            if(preffer_count !=0){
                                if(User.getInstance().getCoins()>0)
                                    publish();
                                else
                                    Toast.makeText(getActivity(), "Недостаточно монет", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void initCompleteProfileView(){
        final String country=User.getInstance().getCountry_title();
        final String town=User.getInstance().getCity_title();
        final int sex=User.getInstance().getSex();
        final int status=User.getInstance().getStatusRelation();
        final String birthdate=User.getInstance().getBirthdate();

        // A fully completed profile grants a 20% discount
        if(sex!=0 && status!=0 && country!=null && !country.equals("") && town!=null && !town.equals("") && !birthdate.equals("")){
            isDiscount =true;
            // The label shows only the percentage; the arithmetic uses isDiscount and the fixed
            // 0.2 factor.
            txt_discount.setText("20");
        }
        else{
            isDiscount =false;
            txt_discount.setText("0");
        }

        // The dialog receives the values captured when init ran, not values read at click time.
        view_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompleteProfileDialog completeProfileDialog=new CompleteProfileDialog(getActivity(),country,town,sex,status,birthdate);
                completeProfileDialog.setCancelable(true);
                completeProfileDialog.show();
            }
        });
    }
    /**
     * Codes outside 0 to 2 leave the label as the layout set it.
     */
    private void showSex(int value){
        switch (value){
            case 0:
                txt_sex.setText("Любой");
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
     * Needs both bounds non-zero: 18 and 25 show 18-25, while 18 and 0 show the any label.
     */
    private void showAge(){
        if(age_from!=0 && age_to!=0)
            txt_age.setText(String.valueOf(age_from)+"-"+String.valueOf(age_to));
        else
            txt_age.setText("Любой");
    }

    /**
     * Maps codes 1 to 7 to relationship labels and 0 to any; other codes leave the text unchanged.
     */
    private void showStatus(int value){
        switch (value){
            case 0:
                txt_status.setText("Любой");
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

    private void showCountry(){

        // Only null selects the any label; an empty string is shown as it is.
        if(currentCountryString!=null){
            txt_country.setText(currentCountryString);
        }
        else{
            txt_country.setText("Любая");
        }

    }
    private void showTown(){
        if(currentTownString!=null){
            txt_town.setText(currentTownString);
        }
        else{
            txt_town.setText("Любой");
        }
    }

    /**
     * Sends the order with the post, the category name and every filter; both reply handlers
     * dismiss the progress dialog shown here. Coins are not deducted at this point, only after the
     * server accepts the order.
     */
    private void publish(){
        progressDialog= ProgressDialogHelper.getProgressDialog(getActivity());
        progressDialog.show();
        AsyncHttpClient client= Parser.getAsyncClient();
        RequestParams requestParams=new RequestParams();
        requestParams.put("page_id", page_id);
        requestParams.put("post_id", post_id);
        requestParams.put("type", category.toString());
        requestParams.put("user_id", User.getInstance().getUser_id());
        requestParams.put("preffer_count", String.valueOf(preffer_count));
        requestParams.put("age_from", age_from);
        requestParams.put("age_to", age_to);

        // Null filters go out as empty strings, so the server always receives town and country
        // keys.
        if(currentTownString==null)
            requestParams.add("town", "");
        else
            requestParams.add("town", currentTownString);


        if(currentCountryString==null)
            requestParams.add("country", "");
        else
            requestParams.add("country", currentCountryString);

        requestParams.add("sex", String.valueOf(currentSexInt));
        requestParams.add("status", String.valueOf(currentStatusInt));
        client.post(Parser.serverUrl+"likes/add",requestParams,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(progressDialog!=null)
                    progressDialog.dismiss();

                // Charges the same amount the price label shows, reading preffer_count and
                // isDiscount when the reply arrives: 25 likes cost 40 coins with the discount and
                // 50 without.
                if(isDiscount)
                    reduceBalance((int)((preffer_count*2)-(preffer_count*2)*0.2));
                else
                    reduceBalance((preffer_count*2));

                // navigationDrawerFragment must be set here, either by newInstance or by the
                // lookup after re-creation.
                navigationDrawerFragment.toEarnView();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                try{
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    // 401 means the post is already published
                    if(statusCode==401){
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Внимание")
                                .setMessage("Запись уже опубликована. Дождитесь, когда все лайки будут собраны")
                                .setPositiveButton(android.R.string.yes, null)
                                .show();
                    }
                    else if(errorResponse!=null && errorResponse.has("error")){
                        String errorText=errorResponse.getString("error");
                        Toast.makeText(getActivity(),errorText, Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getActivity(),"Something went wrong...", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            // Routes a plain-text failure into the JSON handler above. The null is cast so the
            // JSON-object overload is chosen, because a bare null would also match the JSON-array
            // overload and the call would not compile.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A reply that is no JSON, such as a proxy's error page, fails the same way
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }

    /**
     * Asks the server to subtract coinsReduce and stores the balance it sends back. A failed
     * request, or a reply without a balance key, leaves the local coin count as it was.
     */
    private void reduceBalance(int coinsReduce){
        AsyncHttpClient client= Parser.getAsyncClient();
        RequestParams requestParams=new RequestParams();
        requestParams.put("user_id", User.getInstance().getUser_id());
        requestParams.put("coins", coinsReduce);

        client.post(Parser.serverUrl+"clients/reduceCoins",requestParams,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int balance=response.getInt("balance");
                    User.getInstance().setCoins(balance);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home button pops one entry off the back stack and reports the item as handled; any
        // other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                getFragmentManager().popBackStack();
                result = true;
                break;
            default:
                result= super.onOptionsItemSelected(item);
        }
        return result;
    }
    /**
     * The title falls back to a fixed placeholder when the description is empty, so getDesc must
     * not return null. The image is chosen by vk_type, which must also be non-null: photo and
     * video load image_url when it is present, and every other case shows a centered drawable.
     */
    private void initPostView(Post post){
        if(post.getDesc().equals("")){
            txt_title.setText("Запись без описания");
        }
        else{
            txt_title.setText(post.getDesc());
        }

        String vk_type=post.getVk_type();
        if(vk_type.equals("simple_text")){
            img.setImageResource(R.drawable.pencil);
            img.setScaleType(ImageView.ScaleType.CENTER);
        }
        else if(vk_type.equals("audio")){
            img.setImageResource(R.drawable.note);
            img.setScaleType(ImageView.ScaleType.CENTER);
        }
        else if(vk_type.equals("photo")){
            if(post.getImage_url()!=null){
                ImageLoader imageLoader=ImageLoader.getInstance();
                imageLoader.displayImage(post.getImage_url(),img);
            }
            else{
                img.setImageResource(R.drawable.photo);
                img.setScaleType(ImageView.ScaleType.CENTER);
            }

        }
        else if(vk_type.equals("video")){
            if(post.getImage_url()!=null){
                ImageLoader imageLoader=ImageLoader.getInstance();
                imageLoader.displayImage(post.getImage_url(),img);
            }
            else{
                img.setImageResource(R.drawable.video);
                img.setScaleType(ImageView.ScaleType.CENTER);
            }

        }
        else if(vk_type.equals("poll")){
            img.setImageResource(R.drawable.poll);
            img.setScaleType(ImageView.ScaleType.CENTER);
        }
        else{
            img.setImageResource(R.drawable.star);
            img.setScaleType(ImageView.ScaleType.CENTER);
        }

    }


}
