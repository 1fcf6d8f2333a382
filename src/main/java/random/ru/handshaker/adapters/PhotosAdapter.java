/*
 * Feeds Photo items into a list or grid. The constructor keeps the given context and list, and
 * getCount and getItem index that list directly. getView inflates photo_layout for each row, sets
 * the caption from the photo's text, and hands the photo URL to Universal Image Loader.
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
import random.ru.handshaker.domains.Photo;

public class PhotosAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<Photo> mItems = null;

    public PhotosAdapter(Context context, List<Photo> items) {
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
        // Every row reports id 0, so ids do not distinguish photos.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View photo_view = View.inflate(this.mContext, R.layout.photo_layout, null);
        TextView txt_title = (TextView) photo_view.findViewById(R.id.txt_title);
        ImageView imageView = (ImageView) photo_view.findViewById(R.id.img);
        Photo photo = mItems.get(position);
        // Empty text is replaced by a fixed placeholder caption.
        if (photo.getText().equals("")){
            txt_title.setText("Запись без описания");
        } else {
            txt_title.setText(photo.getText());
        }

            ImageLoader imageLoader = ImageLoader.getInstance();
            // The image is requested for every row. displayImage loads it asynchronously, so the
            // view is returned before the picture is shown.
            imageLoader.displayImage(photo.getPhoto(),imageView);
        return photo_view;
    }
}
