/*
 * Provides the side menu as a plain list and swaps the main content area on each choice.
 * MainActivity must call setUp after the fragment is attached, because setUp needs getActivity().
 * The activity's menu handler and CategoriesFragment both read the toggle that setUp creates. show
 * clears the back stack before it replaces the container, so each menu choice starts a fresh
 * stack.
 */
package random.ru.handshaker;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import random.ru.handshaker.fragments.EarnFragment;
import random.ru.handshaker.fragments.categories.CategoriesFragment;

/**
 * The drawer: earn coins, order likes, order reposts and the profile.
 */
public class NavigationDrawerFragment extends Fragment {

    public ActionBarDrawerToggle mDrawerToggle = null;
    private DrawerLayout mDrawerLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of this list fixes the positions selectItem switches on: 0 earn, 1 likes, 2
        // reposts, 3 profile.
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{"Заработать", "Лайки", "Репосты", "Профиль"}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return listView;
    }

    public void setUp(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
        // The toggle links the action bar's home button to the drawer, and syncState then draws
        // the indicator for the drawer's current state.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    private void selectItem(int position) {
        mDrawerLayout.closeDrawers();
        switch (position) {
            case 0:
                toEarnView();
                break;
            case 1:
                show(CategoriesFragment.newInstance(true, this));
                break;
            case 2:
                show(CategoriesFragment.newInstance(false, this));
                break;
            case 3:
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
        }
    }

    private void show(Fragment fragment) {
        // Popping inclusively empties the whole back stack, so publish screens that
        // CategoriesFragment pushed don't outlive a new menu choice.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Public so MainActivity can open the earn screen once the user is loaded.
     */
    public void toEarnView() {
        show(EarnFragment.newInstance(this));
    }
}
