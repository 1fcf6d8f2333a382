/*
 * Turns a list of EarnItem tasks into rows built from earn_layout. Each row shows a title, with a
 * placeholder when the title is null or empty, a reward label and two icons chosen by the item's
 * type string, and a picture. The picture is either a remote image loaded through Universal Image
 * Loader or, for post-like types without an image, a placeholder that initImage picks from
 * vk_type. An item flagged as active now is drawn as an empty View instead. The constructor stores
 * the lists as given, and getCount and getItem read mItems directly.
 */
package random.ru.handshaker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import random.ru.handshaker.R;
import random.ru.handshaker.domains.ActiveEarnItem;
import random.ru.handshaker.domains.EarnItem;

public class EarnAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<EarnItem> mItems = null;
    private List<ActiveEarnItem> activeEarnSub = null;
    private List<ActiveEarnItem> activeEarnLikes = null;

    public EarnAdapter(Context context, List<EarnItem> items, List<ActiveEarnItem> activeEarnSub, List<ActiveEarnItem> activeEarnLikes) {
        this.mItems = items;
        this.mContext = context;
        this.activeEarnSub = activeEarnSub;
        this.activeEarnLikes = activeEarnLikes;
    }

    @Override
    public int getCount() {
        return this.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All positions share id 0, so ids cannot identify an item.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This variable is not final because an active item replaces it with a blank View further
        // down.
        View earn_view = View.inflate(this.mContext, R.layout.earn_layout, null);
        TextView value_txt = (TextView) earn_view.findViewById(R.id.earn_item_view_value_text);
        TextView title_txt = (TextView) earn_view.findViewById(R.id.earn_item_view_name_text);
        final ImageView img = (ImageView) earn_view.findViewById(R.id.img);
        final ImageView img_action = (ImageView) earn_view.findViewById(R.id.img_action);
        final ImageView img_action_type = (ImageView) earn_view.findViewById(R.id.img_action_type);
        final EarnItem earnItem = mItems.get(position);
        // A null title and an empty title both end with the same placeholder caption.
        if (earnItem.getTitle() != null){
            if (earnItem.getTitle().equals("")){
                title_txt.setText("Запись без описания");

            }else{
                title_txt.setText(earnItem.getTitle());
            }
        } else{
            title_txt.setText("Запись без описания");
        }

        // For an active item, the row inflated and filled above is dropped and a bare View with no
        // content is returned, so that position renders blank.
        if (earnItem.getIs_active_now()) {
                earn_view = new View(mContext);
        }
        else{
        // The type string sets the reward label and both icons. "group" and "user" give "+5" with
        // the follow action, the post, photo and avatar types give "+1" with the like action, and
        // the repost types give "+3" with the repost action. A type not listed here keeps the
        // layout's default value text and icons, and only the title is set.
        if (earnItem.getType().equals("group")) {
            value_txt.setText("+5");
            // For the group, user and avatar types, a null image leaves img with whatever the
            // layout defines. Only the post, repost and photo types fall back to initImage.
            if (earnItem.getImage()!=null){
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(earnItem.getImage(), img);
            }
            img_action_type.setImageResource(R.drawable.earn_group);
            img_action.setImageResource(R.drawable.earn_follow_action);

        }
        else if (earnItem.getType().equals("user"))  {
            value_txt.setText("+5");
            if (earnItem.getImage()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }
            img_action_type.setImageResource(R.drawable.earn_profile);
            img_action.setImageResource(R.drawable.earn_follow_action);
        }
        else if (earnItem.getType().equals("post_user")) {
            value_txt.setText("+1");
            if (earnItem.getImage()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }  else {
                // Example: a post_user item with a null image and vk_type "audio" ends with "+1",
                // the note drawable centered in img, the profile type icon and the like action
                // icon.
                initImage(earnItem, img);
            }
            img_action_type.setImageResource(R.drawable.earn_profile);
            img_action.setImageResource(R.drawable.earn_like_action);
        }
        else if (earnItem.getType().equals("post_group")){
            value_txt.setText("+1");
            if (earnItem.getImage()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }  else {
                initImage(earnItem, img);
            }
            img_action_type.setImageResource(R.drawable.earn_group);
            img_action.setImageResource(R.drawable.earn_like_action);
        }
        else if (earnItem.getType().equals("avatar")){
            value_txt.setText("+1");
            if (earnItem.getImage()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }
            img_action_type.setImageResource(R.drawable.earn_avatar);
            img_action.setImageResource(R.drawable.earn_like_action);
        }
        else if (earnItem.getType().equals("repost_group")){
            value_txt.setText("+3");
            if (earnItem.getImage()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }  else {
                initImage(earnItem, img);
            }
            img_action_type.setImageResource(R.drawable.earn_group);
            img_action.setImageResource(R.drawable.earn_repost_action);
        }
        else if (earnItem.getType().equals("repost_user") ){
            value_txt.setText("+3");
            if (earnItem.getImage()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            }  else {
                initImage(earnItem, img);
            }
            img_action_type.setImageResource(R.drawable.earn_profile);
            img_action.setImageResource(R.drawable.earn_repost_action);
        }
        else if (earnItem.getType().equals("photo_user")){
            value_txt.setText("+1");
            if (earnItem.getImage()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            } else {
                initImage(earnItem, img);
            }
            // Photo types use album icons for the type slot, where the other user and group types
            // use the profile and group icons.
            img_action_type.setImageResource(R.drawable.earn_my_album_action);
            img_action.setImageResource(R.drawable.earn_like_action);
        }
        else if (earnItem.getType().equals("photo_group")){
            value_txt.setText("+1");
            if (earnItem.getImage()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), img);
            } else {
                initImage(earnItem, img);
            }
            img_action_type.setImageResource(R.drawable.earn_other_album_action);
            img_action.setImageResource(R.drawable.earn_like_action);
        }
        }
        // Returns either the filled row or, for an active item, the blank View.
        return earn_view;
    }

    /**
     * Chooses a placeholder by vk_type. Text, audio, poll and unrecognised types get fixed
     * drawables, while photo and video show the remote image when one exists. Within getView this
     * method is reached only when getImage() is null, so photo and video items there always get
     * their placeholder drawable.
     */
    private void initImage(EarnItem earnItem, ImageView post_image) {
        String vk_type = earnItem.getVk_type();
        if (vk_type.equals("simple_text")) {
            post_image.setImageResource(R.drawable.pencil);
            // CENTER draws the drawable at its own size without scaling. Because every row is
            // freshly inflated, this scale type never carries over to another item's remote image.
            post_image.setScaleType(ImageView.ScaleType.CENTER);

        } else if (vk_type.equals("audio")) {
            post_image.setImageResource(R.drawable.note);
            post_image.setScaleType(ImageView.ScaleType.CENTER);

        } else if (vk_type.equals("photo")) {
            if (earnItem.getImage() != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), post_image);
            } else {
                post_image.setImageResource(R.drawable.photo);
                post_image.setScaleType(ImageView.ScaleType.CENTER);
            }
        } else if (vk_type.equals("video")) {
            if (earnItem.getImage() != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(earnItem.getImage(), post_image);
            } else {
                post_image.setImageResource(R.drawable.video);
                post_image.setScaleType(ImageView.ScaleType.CENTER);
            }
        } else if (vk_type.equals("poll")) {
            post_image.setImageResource(R.drawable.poll);
            post_image.setScaleType(ImageView.ScaleType.CENTER);

        } else {
            // Any vk_type not matched above, including a new one, gets the star drawable.
            post_image.setImageResource(R.drawable.star);
            post_image.setScaleType(ImageView.ScaleType.CENTER);
        }
    }
}
