/*
 * Backs an Android list or grid with Album items. The constructor keeps the given context and
 * list, and getCount and getItem read that list directly. getView builds each row from
 * album_layout, taking the caption from the title and passing the thumbnail URL to Universal Image
 * Loader.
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
import random.ru.handshaker.domains.Album;

public class AlbumsAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<Album> mItems = null;

    public AlbumsAdapter(Context context, List<Album> items) {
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
        // Every position reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and does not read convertView.
        final View album_view = View.inflate(this.mContext, R.layout.album_layout, null);
        TextView txt_title = (TextView) album_view.findViewById(R.id.txt_title);
        ImageView imageView = (ImageView) album_view.findViewById(R.id.img);
        Album album = mItems.get(position);
        // An empty title shows a fixed placeholder caption instead of a blank line.
        if (album.getTitle().equals("")){
            txt_title.setText("Запись без описания");
        } else {
            txt_title.setText(album.getTitle());
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // displayImage fills the ImageView asynchronously, so the row is returned before the
        // thumbnail appears.
        imageLoader.displayImage(album.getThumb(),imageView);
        return album_view;
    }
}
