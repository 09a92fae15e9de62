/*
 * Hosts the main screen: a toolbar, a two-tab strip and a side drawer, all of which swap fragments
 * into the container view, plus the menu actions and an exit dialog. Tab picks, drawer rows and ad
 * callbacks end in showTabFragment, showLatestFragment, showFavoriteFragment or showAboutFragment.
 * Each of these reuses the fragment found under its tag, or creates one, and replaces the
 * container's content with it. The non-tab screens hide the tabs and set tabReselectPending, which
 * the next showTabFragment call clears after selecting tab 0. secondTabActive records the last tab
 * mode so onResume can select that tab again, and back presses always open the exit dialog.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Fragment.NavigationDrawerFragment;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.material.tabs.TabLayout;
import com.safedk.android.utils.Logger;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.NativeAdContainerListener;

import app.screens.AboutFragment;
import app.screens.CategoryFragment;
import app.screens.DrawerSyncRunnable;
import app.screens.DrawerToggle;
import app.screens.FavoritesFragment;
import app.screens.LatestFragment;

import callback.ActionListener;

import drawer.DrawerMenuListener;

import java.util.ArrayList;

public class NavigationDrawerMain extends AppCompatActivity implements DrawerMenuListener {

    /**
     * onCreate fills in this fragment's drawerView, drawerLayout and drawerToggle fields, and the
     * menu and drawer handlers read them, so those handlers assume onCreate has run.
     */
    public NavigationDrawerFragment drawerFragment;
    /**
     * Set when a non-tab screen is shown; it tells the next showTabFragment call to select tab 0
     * again before the flag is cleared.
     */
    public boolean tabReselectPending = false;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public Fragment currentFragment;
    public AdManager appHelper;
    /**
     * True when the last tab fragment shown used a nonzero sort mode; onResume turns it into the
     * tab index to select (true gives 1, false gives 0).
     */
    public boolean secondTabActive = false;
    public static final int FIRST_TAB = 0;


    /**
     * Shows a category list under the given fragment tag and brings the tab strip back. A fragment
     * already registered under the tag is reused as it is, so sortMode only reaches a newly
     * created one: calling showTabFragment(1, "fragment_tab1") a second time keeps the earlier
     * instance. Different tags keep different instances, so the drawer's "fragment_category" list
     * is separate from the "fragment_tab0" one.
     */
    public void showTabFragment(int sortMode, String tag) {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.category_wallpaper));
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            // When another tab is selected, selecting tab 0 here fires the tab listener, which
            // calls this method again with sort mode 0.
            if (tabReselectPending) {
                TabLayout.Tab currentTab = tabLayout.getTabAt(0);
                if (currentTab != null) currentTab.select();
                tabReselectPending = false;
            }
        }

        // Any nonzero sortMode counts as the second tab: 1 gives true and 0 gives false.
        secondTabActive = sortMode != 0;
        currentFragment = getFragmentManager().findFragmentByTag(tag);
        if (currentFragment == null) {
            CategoryFragment cat = new CategoryFragment();
            // A newly created list starts from page "1".
            cat.pageCursor = "1";
            cat.sortMode = sortMode;
            currentFragment = cat;
        }
        // replace drops whatever the container held, and commit() schedules the transaction rather
        // than running it at once.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, currentFragment, tag)
                .commit();
    }

    /**
     * Fills the banner-style exit dialog. With exitDialogAds set, a native ad is loaded into
     * fl_adplaceholder. Otherwise both ad views are hidden, so the layout must contain both.
     */
    public void loadDialogAd(Dialog dialog) {
        LinearLayout adView = dialog.findViewById(R.id.adView);
        FrameLayout fl_adplaceholder = dialog.findViewById(R.id.fl_adplaceholder);

        if (AppConfig.exitDialogAds) {
            // The loader uses appHelper's context and reports to a NativeAdContainerListener that
            // holds the placeholder; adView keeps its current visibility in this branch.
            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID", appHelper.context);
            nativeAdLoader.setNativeAdListener(new NativeAdContainerListener(fl_adplaceholder));
            nativeAdLoader.loadAd();
        } else {
            fl_adplaceholder.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_activity_main);

        AppConfig.testMode = true;

        // onAdFinished maps the message string to a screen or an activity, and any other message
        // is ignored; actionId is not read.
        appHelper = new AdManager(this, new ActionListener() {
            @Override
            public void onAdFinished(int actionId, String message) {
                switch (message) {
                    case "privacy" -> appHelper.openActivityByKey("privacy");
                    case "rateapp" -> openRateApp();
                    case "settings" -> appHelper.openActivityByKey("settings");
                    case "latest" -> showLatestFragment();
                    case "fav" -> showFavoriteFragment();
                    case "about" -> showAboutFragment();
                }
            }

            @Override
            public void onStart() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isInMultiWindowMode();
                }

            }

        });

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.category_wallpaper));

        // The tabs are added before the listener is attached, so any selection the TabLayout makes
        // while adding them never reaches onTabSelected.
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        TabLayout.Tab galleryTab = tabLayout.newTab();
        galleryTab.setText("GALLERY");
        tabLayout.addTab(galleryTab);
        TabLayout.Tab messageTab = tabLayout.newTab();
        messageTab.setText("MESSAGE");
        tabLayout.addTab(messageTab);

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the category list with sort mode 0 under "fragment_tab0", and
                // position 1 shows it with sort mode 1 under "fragment_tab1".
                switch (tab.getPosition()) {
                    case 0 -> {
                        showTabFragment(FIRST_TAB, "fragment_tab0");
                    }
                    case 1 -> {
                        showTabFragment(1, "fragment_tab1");
                    }

                    case 2 -> appHelper.openActivityByKey("act_4kwall");
                    default -> throw new IllegalArgumentException("Invalid tab position");
                }

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        };
        tabLayout.addOnTabSelectedListener(tabListener);


        // The drawer fragment comes from the layout and is wired up here: its drawer view is the
        // parent of the fragment's own view, and the toggle ties the drawer layout to the toolbar.
        drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        DrawerLayout drawerLayout = findViewById(R.id.drawer);
        drawerFragment.drawerView = (View) drawerFragment.getActivity().findViewById(R.id.fragment_drawer).getParent();
        drawerFragment.drawerLayout = drawerLayout;
        drawerLayout.setStatusBarBackgroundColor(drawerFragment.getResources().getColor(R.color.myPrimaryDarkColor));
        drawerFragment.drawerToggle = new DrawerToggle(drawerFragment, drawerFragment.getActivity(), drawerFragment.drawerLayout, toolbar);
        // The drawer opens by itself only when drawerLearned is false and the fragment was not
        // restored from saved state.
        if (!drawerFragment.drawerLearned && !drawerFragment.restored) {
            drawerFragment.drawerLayout.openDrawer(drawerFragment.drawerView);
        }
        // The sync runnable goes onto the drawer layout's queue, so it runs only after onCreate
        // has returned.
        drawerFragment.drawerLayout.post(new DrawerSyncRunnable(drawerFragment));
        // The toggle also acts as the drawer listener and receives open and close events.
        drawerFragment.drawerLayout.setDrawerListener(drawerFragment.drawerToggle);

        // Whatever the auto-open above did, the drawer is closed here if it reports open at this
        // point.
        boolean isOpen = drawerFragment.drawerLayout != null && drawerFragment.drawerLayout.isDrawerOpen(drawerFragment.drawerView);

        if (isOpen) {
            drawerFragment.drawerLayout.closeDrawer(drawerFragment.drawerView);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // drawerClosed is true when there is no drawer layout or the drawer is closed. Only then is
        // the main menu inflated, so an open drawer leaves the toolbar without these items.
        boolean drawerClosed = drawerFragment.drawerLayout == null || !drawerFragment.drawerLayout.isDrawerOpen(drawerFragment.drawerView);

        if (drawerClosed) {
            getMenuInflater().inflate(R.menu.main, menu);
            // The exit item follows AppConfig.testMode, which onCreate sets to true, and the home
            // item is always hidden.
            menu.findItem(R.id.menu_exit).setVisible(AppConfig.testMode);
            menu.findItem(R.id.menu_home).setVisible(false);

            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    // Starts the activity only when an intent is given, logging the call
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped after the log line, but startActivity itself can still throw
        // ActivityNotFoundException, which openRateApp catches.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void onDrawerItemSelected(int position) {
        // Any position outside 0 to 6 does nothing.
        switch (position) {
            case 0 -> showLatestFragment();
            case 1 -> showTabFragment(0, "fragment_category");
            case 2 -> appHelper.openActivityByKey("settings");
            case 3 -> appHelper.openActivityByKey("privacy");
            case 4 -> showAboutFragment();
            case 5 -> {
                // The drawer shows its favorite row (seven rows) only when it was built with the
                // "P" key; without it this row is the rating page
                if (drawerFragment.drawerList.getAdapter().getItemCount() == 7) {
                    showFavoriteFragment();
                } else {
                    openRateApp();
                }
            }
            case 6 -> openRateApp();
        }
    }

    /**
     * Each of the three non-tab screens sets its title, hides the tabs, marks tabReselectPending
     * and reuses or creates its fragment under a fixed tag.
     */
    public void showAboutFragment() {
        toolbar.setTitle(getResources().getString(R.string.menu_about));
        tabLayout.setVisibility(View.GONE);
        tabReselectPending = true;
        currentFragment = getFragmentManager().findFragmentByTag("fragment_about");
        if (currentFragment == null) currentFragment = new AboutFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, currentFragment, "fragment_about")
                .commit();
    }

    /**
     * Reached from drawer row 5 when the drawer holds seven rows, and from the "fav" ad message.
     */
    public void showFavoriteFragment() {
        toolbar.setTitle(getResources().getString(R.string.menu_favorite));
        tabLayout.setVisibility(View.GONE);
        tabReselectPending = true;
        currentFragment = getFragmentManager().findFragmentByTag("fragment_favorite");
        if (currentFragment == null) currentFragment = new FavoritesFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, currentFragment, "fragment_favorite")
                .commit();
    }

    /**
     * Reached from drawer row 0 and from the "latest" ad message.
     */
    public void showLatestFragment() {
        toolbar.setTitle(getResources().getString(R.string.recent_wallpaper));
        tabLayout.setVisibility(View.GONE);
        tabReselectPending = true;
        currentFragment = getFragmentManager().findFragmentByTag("fragment_latest");
        if (currentFragment == null) currentFragment = new LatestFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, currentFragment, "fragment_latest")
                .commit();
    }

    /**
     * Opens AppConfig.token as a view link. If no activity handles it, the
     * ActivityNotFoundException falls through to AppConfig.version, and a failure there is not
     * caught.
     */
    public void openRateApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.token));
            safeStartActivity(this, intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.version));
            safeStartActivity(this, intent);
        }
    }

    /**
     * Both layouts must contain button_yes and button_no, because the buttons below are used
     * without a null check.
     */
    public void showExitDialog() {
        Dialog dialog = new Dialog(this);

        // exitDialogType 1 gives the ad-box layout and 2 the banner layout. Any other value draws
        // randomInt(1, 2): 1 gives the ad box and anything else the banner.
        switch (AppConfig.exitDialogType) {
            case 1 -> {
                dialog.setContentView(R.layout.custom_exit_dialog);
                setupExitAdBox(dialog);
            }
            case 2 -> {
                dialog.setContentView(R.layout.custom_exit_dialog_banner);
                loadDialogAd(dialog);
            }
            default -> {
                int randomMode = appHelper.randomInt(1, 2);
                if (randomMode == 1) {
                    dialog.setContentView(R.layout.custom_exit_dialog);
                    setupExitAdBox(dialog);
                } else {
                    dialog.setContentView(R.layout.custom_exit_dialog_banner);
                    loadDialogAd(dialog);
                }
            }
        }

        Button yesButton = dialog.findViewById(R.id.button_yes);
        Button noButton = dialog.findViewById(R.id.button_no);

        // Yes finishes the activity and then ends the process with status 0.
        yesButton.setOnClickListener(v -> {
            finish();
            System.exit(0);
        });

        // No only cancels the dialog and leaves the activity as it was.
        noButton.setOnClickListener(new DialogCancelListener(dialog));
        dialog.show();
    }


    /**
     * The text ad is shown only when exitDialogAds is set and both privacyText and tertiaryText are
     * non-null. tertiaryText is the link opened on tap, and backupText fills the body unchecked.
     */
    public void setupExitAdBox(Dialog dialog) {
        // Looked up first because the else branch hides it.
        RelativeLayout dialogAds = dialog.findViewById(R.id.dialog_ads);

        if (AppConfig.exitDialogAds && AppConfig.privacyText != null && AppConfig.tertiaryText != null) {
            TextView adTitle = dialog.findViewById(R.id.text_ads_title);

            TextView adBody = dialog.findViewById(R.id.text_ads_body);

            LinearLayout adsBox = dialog.findViewById(R.id.ads_box);

            adTitle.setText(AppConfig.privacyText);
            adBody.setText(AppConfig.backupText);

            adsBox.setOnClickListener(v -> {
                Intent adsIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppConfig.tertiaryText));
                safeStartActivity(this, adsIntent);
            });
        } else {
            // Hides the whole ad area, leaving the title, body and click handler unset.
            dialogAds.setVisibility(View.GONE);
        }
    }

    /**
     * Back never reaches the default handling: it always opens the exit dialog, so leaving the app
     * takes the Yes button.
     */
    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true after the switch, and unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_exit -> showExitDialog();
            case R.id.menu_shareapp -> {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // The text has three lines: the share_app string, the app name in double quotes,
                // then AppConfig.version.
                String shareMessage = getResources().getString(R.string.share_app) + "\n" + "\"" + getResources().getString(R.string.app_name) + "\"" + "\n" + AppConfig.version;
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // A chooser titled "Share link!" lets the user pick the target app.
                safeStartActivity(this, Intent.createChooser(sendIntent, "Share link!"));
            }
            // onCreateOptionsMenu hides this item; if it is triggered anyway, it opens the exit
            // dialog through onBackPressed.
            case R.id.menu_home -> onBackPressed();
            default -> {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the target tab is already selected, TabLayout reports a reselect, which the listener
        // ignores, so the fragment is not replaced.
        int targetTab = secondTabActive ? 1 : 0;
        TabLayout.Tab tab = tabLayout.getTabAt(targetTab);
        if (tab != null) tab.select();
    }


}
