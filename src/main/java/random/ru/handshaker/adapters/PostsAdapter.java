/*
 * Shows Post items as rows built from post_layout. Each row's caption is the description, or a
 * placeholder when that is empty. Its picture is chosen by vk_type: a remote image for photo and
 * video posts that have an image URL, otherwise a fixed drawable centered in the ImageView. The
 * constructor stores the given list, which getCount and getItem read directly.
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
import random.ru.handshaker.domains.Post;

public class PostsAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<Post> mItems = null;

    public PostsAdapter(Context context, List<Post> items) {
        this.mItems = items;
        this.mContext = context;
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
        // All positions return id 0, so ids cannot identify a post.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View post_view = View.inflate(this.mContext, R.layout.post_layout, null);
        TextView txt_title = (TextView) post_view.findViewById(R.id.txt_title);
        ImageView post_image = (ImageView) post_view.findViewById(R.id.img);
        Post post = mItems.get(position);
        // An empty description shows a fixed placeholder caption.
        if (post.getDesc().equals("")){
            txt_title.setText("Запись без описания");

        }else{
        txt_title.setText(post.getDesc());
        }
        // The kind of post decides the picture. For example, "audio" shows the note drawable,
        // "poll" shows the poll drawable, and "photo" shows the remote image if getImage_url() is
        // non-null, else the photo drawable.
        String vk_type = post.getVk_type();
        if (vk_type.equals("simple_text")){
            post_image.setImageResource(R.drawable.pencil);
            // CENTER keeps the drawable at its natural size. Remote images keep the scale type
            // defined in post_layout, since each row is freshly inflated.
            post_image.setScaleType(ImageView.ScaleType.CENTER);

        }  else if (vk_type.equals("audio")) {
            post_image.setImageResource(R.drawable.note);
            post_image.setScaleType(ImageView.ScaleType.CENTER);

        } else if (vk_type.equals("photo")){
            if (post.getImage_url()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(post.getImage_url(),post_image);
            } else{
                post_image.setImageResource(R.drawable.photo);
                post_image.setScaleType(ImageView.ScaleType.CENTER);
            }
        }else if (vk_type.equals("video")){
            if (post.getImage_url()!=null){
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(post.getImage_url(),post_image);
            } else{
                post_image.setImageResource(R.drawable.video);
                post_image.setScaleType(ImageView.ScaleType.CENTER);
            }
        }else if (vk_type.equals("poll")) {
            post_image.setImageResource(R.drawable.poll);
            post_image.setScaleType(ImageView.ScaleType.CENTER);

        } else {
            // Any vk_type not listed, including a new one, falls back to the star drawable.
            post_image.setImageResource(R.drawable.star);
            post_image.setScaleType(ImageView.ScaleType.CENTER);

        }
        return post_view;
    }
}
