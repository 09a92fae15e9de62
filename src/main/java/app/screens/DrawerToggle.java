/*
 * Ties the drawer layout and toolbar to the navigation drawer fragment. Each open or close asks
 * the host activity to rebuild its options menu, and the first open records in default shared
 * preferences that the drawer has been learned. Both callbacks run the base class first and then
 * do nothing while the fragment is not added, because only then is its activity available.
 */
package app.screens;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Fragment.NavigationDrawerFragment;

public final class DrawerToggle extends ActionBarDrawerToggle {
    public final NavigationDrawerFragment drawerFragment;

    public DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawerFragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!drawerFragment.isAdded()) {
            return;
        }
        drawerFragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!drawerFragment.isAdded()) {
            return;
        }

        // The fragment's flag stops repeat writes on later opens, and apply() saves in the
        // background.
        if (!drawerFragment.drawerLearned) {
            drawerFragment.drawerLearned = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(drawerFragment.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        drawerFragment.getActivity().invalidateOptionsMenu();
    }
}
