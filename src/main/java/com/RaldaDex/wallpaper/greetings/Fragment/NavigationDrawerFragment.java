/*
 * Builds the navigation drawer's menu list and keeps track of which entry is selected, using the
 * platform Fragment class. The lifecycle sets things up in order: onAttach takes the host activity
 * as the listener, onCreate restores the saved index, and onCreateView fills the list and
 * highlights that index. A tap on a row goes through the adapter's listener to
 * onDrawerItemSelected and then to selectItem, which passes the position on to the host.
 * onSaveInstanceState writes the index under the same key that onCreate reads.
 */
package com.RaldaDex.wallpaper.greetings.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RaldaDex.ValentinesMessages.R;

import app.ads.AppConfig;

import drawer.DrawerAdapter;
import drawer.DrawerMenuListener;
import drawer.DrawerItem;

import app.screens.DrawerToggle;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment implements DrawerMenuListener {
    public DrawerMenuListener callbacks;

    public DrawerToggle drawerToggle;
    public View drawerView;
    public DrawerLayout drawerLayout;
    public RecyclerView drawerList;
    /**
     * Index into the item list built in onCreateView, so the default 1 is the category entry (0 is
     * recent).
     */
    public int selectedPosition = 1;
    public boolean drawerLearned;
    public boolean restored;

    // Closes the drawer, notifies the host and moves the highlight to the chosen entry.
    public final void selectItem(int position) {
        selectedPosition = position;

        if (drawerLayout != null) drawerLayout.closeDrawer(drawerView);
        if (callbacks != null) callbacks.onDrawerItemSelected(position);

        // Needs drawerList and its DrawerAdapter, so this only works once onCreateView has set
        // them. Both the old and the new row are rebound: moving from 1 to 3 refreshes rows 1 and
        // 3. Choosing the current row notifies that row twice.
        DrawerAdapter adapter = (DrawerAdapter) drawerList.getAdapter();
        int prevItem = adapter.selectedItem;
        adapter.selectedItem = position;
        adapter.notifyItemChanged(prevItem);
        adapter.notifyItemChanged(position);
    }

    /**
     * Builds the view, the list and the header; the suppression covers the
     * Resources.getDrawable(int) calls below.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        drawerList = view.findViewById(R.id.drawerList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        drawerList.setLayoutManager(layoutManager);
        // The drawer entries are fixed here, so the list size does not change after creation.
        drawerList.setHasFixedSize(true);

        ArrayList<DrawerItem> items = new ArrayList<>();
        items.add(new DrawerItem(getString(R.string.recent_wallpaper), getResources().getDrawable(R.drawable.ic_recent)));
        items.add(new DrawerItem(getString(R.string.category_wallpaper), getResources().getDrawable(R.drawable.ic_category)));
        items.add(new DrawerItem(getString(R.string.menu_settings), getResources().getDrawable(R.drawable.ic_setting)));
        items.add(new DrawerItem(getString(R.string.menu_privacy), getResources().getDrawable(R.drawable.ic_privacy)));
        items.add(new DrawerItem(getString(R.string.menu_about), getResources().getDrawable(R.drawable.ic_about)));
        // The favorite entry is added only when AppConfig.premiumKey equals "P", which shifts
        // later indices. Rate app is index 5 without it and 6 with it, so positions passed to the
        // host depend on this flag.
        if (AppConfig.premiumKey.equals("P")){
            items.add(new DrawerItem(getString(R.string.favorite_wallpaper), getResources().getDrawable(R.drawable.ic_favorite)));
        }
        items.add(new DrawerItem(getString(R.string.menu_rateapp), getResources().getDrawable(R.drawable.ic_rateapp)));

        DrawerAdapter drawerAdapter = new DrawerAdapter(items);
        drawerAdapter.listener = this;
        drawerList.setAdapter(drawerAdapter);
        // Because onAttach has already run, this also reports the initial or restored position to
        // the host, not only the highlight.
        selectItem(selectedPosition);

        getActivity();
        RelativeLayout titleLayout = view.findViewById(R.id.navigationHeader);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtDev = view.findViewById(R.id.txtDev);
        txtTitle.setText(getString(R.string.app_name));
        txtDev.setText("-- Example Studio --");

        txtTitle.setTextColor(getResources().getColor(R.color.textColorPrimary));
        txtDev.setTextColor(getResources().getColor(R.color.textColorPrimary));
        titleLayout.setBackground(getResources().getDrawable(R.drawable.nav_drawer_header_image));

        return view;
    }

    @Override
    public final void onDrawerItemSelected(int position) {
        selectItem(position);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement DrawerMenuListener fails here, at attach time, with a
            // ClassCastException that carries a clearer message.
            callbacks = (DrawerMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle has no null check and must be set before any configuration change
        // arrives.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restored = true;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the listener makes selectItem skip the host once the fragment is detached.
        callbacks = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }
}
