/*
 * Runs every step of an order in one list view, and each step swaps in a new adapter and click
 * listener. A category click picks the loader: loadFriends or loadGroups can lead to loadPosts,
 * and loadAlbums leads to loadPhotos. The last click calls publish, which pushes the publish
 * fragment along with the audience from the header. The category and audience fields are shared by
 * all callbacks and read only when publish runs, so an audience changed in mid-choice still
 * counts. Every VK request goes through Step, which shows a toast on error.
 */
package random.ru.handshaker.fragments.categories;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import random.ru.handshaker.NavigationDrawerFragment;
import random.ru.handshaker.Parser;
import random.ru.handshaker.R;
import random.ru.handshaker.adapters.AlbumsAdapter;
import random.ru.handshaker.adapters.PhotosAdapter;
import random.ru.handshaker.adapters.PostsAdapter;
import random.ru.handshaker.adapters.ProfilesAdapter;
import random.ru.handshaker.dialogs.CountryDialog;
import random.ru.handshaker.dialogs.SelectAgeDialog;
import random.ru.handshaker.dialogs.TownDialog;
import random.ru.handshaker.domains.Album;
import random.ru.handshaker.domains.Group;
import random.ru.handshaker.domains.Photo;
import random.ru.handshaker.domains.Post;
import random.ru.handshaker.domains.Profile;
import random.ru.handshaker.domains.User;
import random.ru.handshaker.enums.Category;

/**
 * Order screen for likes or reposts: the audience, then the category, then what to promote, then
 * the publish fragment.
 */
public class CategoriesFragment extends Fragment {

    /**
     * LIKES and LIKES_TITLES are parallel, so row i shows LIKES_TITLES[i] and picks LIKES[i]; both
     * arrays must keep the same order and length.
     */
    private static final Category[] LIKES = {Category.LIKES_MY_PROFILE, Category.LIKES_OTHER_PROFILE,
            Category.LIKES_MY_GROUP, Category.LIKES_OTHER_GROUP, Category.LIKES_MY_AVATAR, Category.LIKES_OTHER_AVATAR};
    private static final String[] LIKES_TITLES = {"Лайки на мою запись", "Лайки на запись друга",
            "Лайки на запись моего сообщества", "Лайки на запись другого сообщества", "Лайки на моё фото",
            "Лайки на фото друга"};
    /**
     * Reposts use the same pairing, with four entries against six for likes.
     */
    private static final Category[] REPOSTS = {Category.REPOST_MY_PROFILE, Category.REPOST_OTHER_PROFILE,
            Category.REPOST_MY_GROUP, Category.REPOST_OTHER_GROUP};
    private static final String[] REPOSTS_TITLES = {"Репосты моей записи", "Репосты записи друга",
            "Репосты записи моего сообщества", "Репосты записи другого сообщества"};
    /**
     * The sex and status fields index SEX and STATUS, so the default 0 is the first entry of each,
     * and publish receives that same index.
     */
    private static final String[] SEX = {"Любой", "Женский", "Мужской"};
    private static final String[] STATUS = {"Любой", "Не женат/не замужем", "Есть друг/есть подруга",
            "Помолвлен/помолвлена", "Женат/замужем", "Всё сложно", "В активном поиске", "Влюблён/влюблена"};

    private ListView listView = null;
    private TextView txt_country = null;
    private TextView txt_town = null;
    private TextView txt_sex = null;
    private TextView txt_status = null;
    private TextView txt_age = null;

    /**
     * Set by newInstance, true for likes and false for reposts; it picks the title arrays and the
     * publish fragment.
     */
    private boolean likes = false;
    private NavigationDrawerFragment navigationDrawerFragment = null;
    /**
     * Set on each category click and read later by the friend click and by publish, so it must
     * outlive the click.
     */
    private Category category = null;
    private String country = null;
    /**
     * Starts at 1 and is passed to TownDialog, so the town list follows the chosen country;
     * choosing a new country resets town to null.
     */
    private int country_id = 1;
    private String town = null;
    private int sex = 0;
    private int status = 0;
    /**
     * A 0 in either bound means no age limit in showAudience.
     */
    private int age_from = 0;
    private int age_to = 0;

    /**
     * Stores the mode and the drawer in fields. The drawer may be null, and onCreateView checks
     * for that before touching its toggle.
     */
    public static CategoriesFragment newInstance(boolean likes, NavigationDrawerFragment navigationDrawerFragment) {
        CategoriesFragment fragment = new CategoriesFragment();
        fragment.likes = likes;
        fragment.navigationDrawerFragment = navigationDrawerFragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        txt_country = (TextView) view.findViewById(R.id.txt_country);
        txt_town = (TextView) view.findViewById(R.id.txt_town);
        txt_sex = (TextView) view.findViewById(R.id.txt_sex);
        txt_status = (TextView) view.findViewById(R.id.txt_status);
        txt_age = (TextView) view.findViewById(R.id.txt_age);
        // Turns the drawer icon off while this screen is shown, so the action bar shows the up
        // arrow instead.
        if (navigationDrawerFragment != null && navigationDrawerFragment.mDrawerToggle != null) {
            navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
        initAudience(view);
        // Fills the header with the defaults before any dialog runs, so no label starts out empty.
        showAudience();
        showCategories();
        return view;
    }

    private void initAudience(View view) {
        view.findViewById(R.id.view_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CountryDialog dialog = new CountryDialog(getActivity());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // An empty inputValue leaves the current country and town as they were.
                        if (!dialog.inputValue.equals("")) {
                            country = dialog.inputValue;
                            country_id = dialog.inputId;
                            town = null;
                            showAudience();
                        }
                    }
                });
                dialog.show();
            }
        });
        view.findViewById(R.id.view_town).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TownDialog dialog = new TownDialog(getActivity(), country_id);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // The same rule applies here: an empty inputValue keeps the previous town.
                        if (!dialog.inputValue.equals("")) {
                            town = dialog.inputValue;
                            showAudience();
                        }
                    }
                });
                dialog.show();
            }
        });
        view.findViewById(R.id.view_age).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SelectAgeDialog dialog = new SelectAgeDialog(getActivity(), age_from, age_to);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // The age bounds are copied on every dismiss, with no check for an empty
                        // choice.
                        age_from = dialog.age_from;
                        age_to = dialog.age_to;
                        showAudience();
                    }
                });
                dialog.show();
            }
        });
        view.findViewById(R.id.view_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setItems(SEX, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, so it indexes SEX directly; e.g. the third row
                        // stores 2.
                        sex = which;
                        showAudience();
                    }
                }).show();
            }
        });
        view.findViewById(R.id.view_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setItems(STATUS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        status = which;
                        showAudience();
                    }
                }).show();
            }
        });
    }

    private void showAudience() {
        // A null country or town, or a 0 in either age bound, falls back to the default label;
        // e.g. ages 18 and 25 show as 18-25, while 18 and 0 show the default.
        txt_country.setText(country != null ? country : "Любая");
        txt_town.setText(town != null ? town : "Любой");
        txt_sex.setText(SEX[sex]);
        txt_status.setText(STATUS[status]);
        txt_age.setText(age_from != 0 && age_to != 0 ? age_from + "-" + age_to : "Любой");
    }

    private void showCategories() {
        // Captured as final so the click listener can map a row position straight to its category.
        final Category[] categories = likes ? LIKES : REPOSTS;
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                likes ? LIKES_TITLES : REPOSTS_TITLES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                category = categories[position];
                String user_id = User.getInstance().getUser_id();
                // Each category picks its first VK request. Own posts read the user's wall
                // directly, friend-based ones list friends first, group ones list communities, and
                // own photos go straight to the user's albums.
                switch (category) {
                    case LIKES_MY_PROFILE:
                    case REPOST_MY_PROFILE:
                        loadPosts(user_id, user_id);
                        break;
                    case LIKES_OTHER_PROFILE:
                    case REPOST_OTHER_PROFILE:
                    case LIKES_OTHER_AVATAR:
                        loadFriends();
                        break;
                    case LIKES_MY_GROUP:
                    case REPOST_MY_GROUP:
                        // The filter keeps only the communities the user manages, and extended=1
                        // makes the reply carry full objects with names; the other-group case
                        // lists every community the user is in.
                        loadGroups(VKParameters.from("extended", 1, "filter", "admin,editor,moder"));
                        break;
                    case LIKES_OTHER_GROUP:
                    case REPOST_OTHER_GROUP:
                        loadGroups(VKParameters.from("extended", 1));
                        break;
                    case LIKES_MY_AVATAR:
                        loadAlbums(user_id);
                        break;
                }
            }
        });
    }

    private void loadFriends() {
        // photo_200 and city are requested so that each friend comes with a picture and a city.
        new VKRequest("friends.get", VKParameters.from("fields", "photo_200,city")).executeWithListener(new Step() {
            @Override
            void show(JSONObject json) throws Exception {
                final List<Profile> profiles = Parser.getProfiles(json);
                listView.setAdapter(new ProfilesAdapter(getActivity(), profiles));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String friend_id = profiles.get(position).getUser_id();
                        // The category picked earlier decides whether a friend leads to albums or
                        // to wall posts.
                        if (category == Category.LIKES_OTHER_AVATAR) {
                            loadAlbums(friend_id);
                        } else {
                            loadPosts(friend_id, friend_id);
                        }
                    }
                });
            }
        });
    }

    private void loadGroups(VKParameters parameters) {
        new VKRequest("groups.get", parameters).executeWithListener(new Step() {
            @Override
            void show(JSONObject json) throws Exception {
                final List<Group> groups = Parser.getGroups(json);
                List<String> names = new ArrayList<>();
                for (Group group : groups) {
                    names.add(group.getName());
                }
                listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // e.g. group 123 gives owner_id -123 for wall.get and page_id 123 for
                        // publish.
                        String group_id = groups.get(position).getId();
                        // The publish fragments add the minus of a group wall themselves.
                        loadPosts("-" + group_id, group_id);
                    }
                });
            }
        });
    }

    /**
     * owner_id picks the wall to read, and page_id is what publish receives; the two differ only
     * for communities.
     */
    private void loadPosts(String owner_id, final String page_id) {
        new VKRequest("wall.get", VKParameters.from("owner_id", owner_id)).executeWithListener(new Step() {
            @Override
            void show(JSONObject json) throws Exception {
                final List<Post> posts = Parser.getPosts(json);
                // Each load swaps both the adapter and the click listener, so the list handles
                // clicks for whatever it currently shows.
                listView.setAdapter(new PostsAdapter(getActivity(), posts));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        publish(page_id, posts.get(position).getId());
                    }
                });
            }
        });
    }

    private void loadAlbums(final String owner_id) {
        // need_system=1 asks VK to include the system albums along with the owner's own.
        new VKRequest("photos.getAlbums", VKParameters.from("owner_id", owner_id, "need_system", 1)).executeWithListener(new Step() {
            @Override
            void show(JSONObject json) throws Exception {
                final List<Album> albums = Parser.getAlbums(json);
                listView.setAdapter(new AlbumsAdapter(getActivity(), albums));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        loadPhotos(owner_id, albums.get(position).getAlbum_id());
                    }
                });
            }
        });
    }

    private void loadPhotos(String owner_id, String album_id) {
        // extended=1 makes VK add likes data to each photo.
        new VKRequest("photos.get", VKParameters.from("owner_id", owner_id, "album_id", album_id, "extended", 1)).executeWithListener(new Step() {
            @Override
            void show(JSONObject json) throws Exception {
                final List<Photo> photos = Parser.getPhotos(json);
                listView.setAdapter(new PhotosAdapter(getActivity(), photos));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Photo photo = photos.get(position);
                        // A photo's page_id and photo_id go to publish in the same slots that a
                        // wall's page and post ids use.
                        publish(photo.getPage_id(), photo.getPhoto_id());
                    }
                });
            }
        });
    }

    /**
     * Passes the category and the audience as they stand at this click, and the fragment type
     * follows likes.
     */
    private void publish(String page_id, String post_id) {
        Fragment fragment;
        if (likes) {
            fragment = PublishLikesFragment.newInstance(page_id, post_id, category, navigationDrawerFragment,
                    sex, status, country, town, age_from, age_to);
        } else {
            fragment = PublishRespostFragment.newInstance(page_id, post_id, category, navigationDrawerFragment,
                    sex, status, country, town, age_from, age_to);
        }
        // The publish fragments go back here from the up arrow.
        fragment.setHasOptionsMenu(true);
        // addToBackStack lets back return to this list, unlike the drawer's show, which clears the
        // stack.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * One step of the choice: shows the VK reply in the list.
     */
    private abstract class Step extends VKRequest.VKRequestListener {
        /**
         * Each step overrides show to render its reply; as an inner class, Step can reach listView
         * and the fragment's fields.
         */
        abstract void show(JSONObject json) throws Exception;

        @Override
        public void onComplete(VKResponse response) {
            try {
                // Exceptions from parsing or from show are printed and swallowed, which leaves the
                // list on the previous step.
                show(response.json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onError(VKError error) {
            Toast.makeText(getActivity(), "Something went wrong...", Toast.LENGTH_SHORT).show();
        }
    }
}
