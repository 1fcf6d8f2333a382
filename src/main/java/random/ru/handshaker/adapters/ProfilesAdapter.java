/*
 * Lists Profile entries in rows built from profile_layout. The constructor keeps the given context
 * and list, and getCount and getItem read that list directly. For each row, getView loads the
 * profile photo through Universal Image Loader, shows the first and last name joined by a space,
 * and shows the city as a subtitle or hides the subtitle when no city is set.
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
import random.ru.handshaker.domains.Profile;

public class ProfilesAdapter extends BaseAdapter {
    private Context mContext = null;
    private List<Profile> mItems = null;

    public ProfilesAdapter(Context context, List<Profile> items) {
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
        // Every row reports id 0, so ids do not tell profiles apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View profile_view = View.inflate(this.mContext, R.layout.profile_layout, null);
        TextView txt_title = (TextView) profile_view.findViewById(R.id.txt_title);
        TextView txt_subtitle = (TextView) profile_view.findViewById(R.id.txt_subtitle);
        ImageView imageView = (ImageView) profile_view.findViewById(R.id.img);
        Profile profile = mItems.get(position);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The photo loads asynchronously into the ImageView after the row is returned.
        imageLoader.displayImage(profile.getPhoto(),imageView);
        // For example, first name "Ivan" and last name "Petrov" produce the title "Ivan Petrov".
        txt_title.setText(profile.getFirstName()+ " " +profile.getLastName());
        if (profile.getCity_title()!=null){
            txt_subtitle.setText(profile.getCity_title());
        }else{
            // INVISIBLE hides the subtitle but keeps its space, so rows without a city keep the
            // same layout height as rows with one.
            txt_subtitle.setVisibility(View.INVISIBLE);
        }
        return profile_view;
    }
}
