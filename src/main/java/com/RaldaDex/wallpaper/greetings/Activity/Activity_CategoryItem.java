/*
 * Shows one category's greeting items in a grid, built from AppConfig.showAdsItems once
 * CategoryItemsTask has loaded them from a URL that onCreate puts together. onCreate sets up the
 * banner, toolbar and grid layout and then starts the task with a LoadCategoryCallback. onResume
 * and populateList bind the list to a new CategoryAdapter whenever the list is non-null. A tap
 * stores the item's vip flag, category and file name. It then goes through AdManager's reward
 * dialog or ad, or straight to openItem, which publishes the list as AppConfig.slideItems and
 * launches a slider activity.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter;
import app.ads.AdManager;
import app.ads.AppConfig;
import app.loader.CategoryItemsTask;
import model.GreetingItem;
import app.ui.CategoryItemListener;
import app.ui.GridSpanLookup;
import app.ui.LoadCategoryCallback;

import com.RaldaDex.ValentinesMessages.R;
import com.google.android.gms.ads.BaseAdView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class Activity_CategoryItem extends AppCompatActivity {

    public ProgressBar progressBar;
    public AdManager adHelper;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public GridLayoutManager layoutManager;
    
    /**
     * Each tap sets these three fields from the tapped item. Before the first tap, selectedVip is
     * 0 and both strings are null.
     */
    public int selectedVip = 0;
    public String selectedCategory;
    public String selectedFileName;

    /**
     * If showAdsItems is null, the activity finishes rather than showing an empty grid. Otherwise
     * the spinner is hidden and a new adapter replaces any earlier one, so a second call rebinds
     * the whole list.
     */
    public final void populateList() {
        if (AppConfig.showAdsItems != null) {
            progressBar.setVisibility(View.GONE);
            boolean permission_required = adHelper.hasStoragePermission();

            adapter = new CategoryAdapter(this, AppConfig.showAdsItems);
            adapter.listener = new CategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The chosen item's vip flag, category and file name are kept in fields, and
                    // only the position is passed on below.
                    selectedVip = AppConfig.showAdsItems.get(position).vip;
                    selectedCategory = AppConfig.showAdsItems.get(position).category;
                    selectedFileName = AppConfig.showAdsItems.get(position).fileName;
                    boolean unlocked = AdManager.containsPair(selectedCategory, selectedFileName);

                    // An item with vip 1 whose category and file name pair is not unlocked goes
                    // through the reward dialog. Otherwise an ad may come first while consentShown is
                    // false, and if neither applies the item opens directly.
                    if (selectedVip == 1 && !unlocked) {
                        adHelper.showRewardDialog(position, "reward");
                    } else if (!AppConfig.consentShown) {
                        boolean is_premium = AppConfig.upgradeRequired;
                        // The final argument carries AppConfig.upgradeRequired. The two flags
                        // before it are fixed at true and false on this item path.
                        adHelper.showAdOrProceed(position, "item", true, false, is_premium);
                    } else {
                        openItem(Activity_CategoryItem.this, position);
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            Activity_CategoryItem.this.finish();
        }
    }

    /**
     * The shared list goes to AdManager and is also published as AppConfig.slideItems before launch.
     * Premium key "P" opens the image slider, and any other key opens the message slider.
     */
    public static void openItem(Activity_CategoryItem activity,int position) {
        ArrayList<GreetingItem> adlist;
        adlist = AppConfig.showAdsItems;
        // AdManager, showAdsItems and slideItems all refer to the same list object afterwards,
        // because assignment copies the reference and not the list.
        AdManager.populateLists(adlist);
        AppConfig.slideItems = AppConfig.showAdsItems;
        Intent intent;

        if (AppConfig.premiumKey.equals("P")) {
            intent = new Intent(activity, SlideImageActivity.class);
        } else {
            intent = new Intent(activity, SlideMesgActivity.class);
        }

        // The intent carries only the tapped position. The items themselves stay in
        // AppConfig.slideItems.
        intent.putExtra("POSITION_ID", position);
        startActivityLogged(activity, intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_item_by_category);
        // Clearing testMode here also hides the exit menu item, since onCreateOptionsMenu shows
        // that item only while testMode is true.
        AppConfig.testMode = false;
        progressBar = findViewById(R.id.progressBar1);
        // The spinner stays visible until populateList hides it after the list is available.
        progressBar.setVisibility(View.VISIBLE);

        // AdManager gets a CategoryItemListener that wraps this activity, along with the activity
        // itself.
        adHelper = new AdManager(this,  new CategoryItemListener(Activity_CategoryItem.this));


        if (!AppConfig.inlineAds) {
            LinearLayout adContainer = findViewById(R.id.adView);
            FrameLayout fl_adplaceholder =  findViewById(R.id.fl_adplaceholder);
            adHelper.loadBanner(fl_adplaceholder, adContainer);
        }

        // The screen title comes from AppConfig.orderKey and not from a resource.
        String title = AppConfig.orderKey;
        setTitle(title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar returns the toolbar's bar only because setSupportActionBar ran just
        // before. Without that call it would be null here.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeButtonEnabled(true);

        // Initialize the RecyclerView
        int column_number;
        int spanPeriod;
        // Premium key "P" gives 3 columns, otherwise 2. spanPeriod is three rows' worth of
        // items: 9 or 6.
        if (AppConfig.premiumKey.equals("P")) {
            column_number = 3;
            spanPeriod = 9;
            layoutManager = new GridLayoutManager(this, 3);
        } else {
            column_number = 2;
            spanPeriod = 6;
            layoutManager = new GridLayoutManager(this, 2);
        }

        // The span lookup is installed only when inlineAds is set, the same flag that skips the
        // banner.
        if (AppConfig.inlineAds) {
            // Example: with premium key "P", GridSpanLookup receives a period of 9 and 3 columns.
            // Any other key gives 6 and 2.
            layoutManager.setSpanSizeLookup(new GridSpanLookup(spanPeriod, column_number));
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // load items from server
        AppConfig.deviceId = AppConfig.primaryServerUrl + AppConfig.userId + AppConfig.email + "&cat_id=" + AppConfig.payStrings;
        String type = "&ctype=" + AppConfig.premiumKey + "&vip";
        AppConfig.deviceId = AppConfig.deviceId + type + "&auto";
        CategoryItemsTask categoryItemsTask = new CategoryItemsTask(this, new LoadCategoryCallback(this));
        // The load runs in CategoryItemsTask, and its LoadCategoryCallback is given this activity.
        categoryItemsTask.execute(AppConfig.deviceId);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adapter is assigned only in populateList, so it is null if the list never arrived. In
        // that case there is no ad view to release.
        if (adapter != null) {
            final BaseAdView v = adapter.adView;
            if (v != null) {
                v.destroy();
                // The reference is cleared after destroy so that the adapter no longer holds the
                // released ad view.
                adapter.adView = null;
            }
        }
    }

    // Logs the call, then starts the activity if there is an intent.
    public static void startActivityLogged(Context context, Intent intent) {
        // The log line is written before the null check, so a null intent is logged too, but
        // nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed(); // closes the activity
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem mExit = menu.findItem(R.id.menu_exit);
        mExit.setVisible(AppConfig.testMode);
        MenuItem mHome = menu.findItem(R.id.menu_home);
        // The home item is always hidden on this screen, whatever the flags are.
        mHome.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up button arrives as android.R.id.home and is handled like the back key,
        // which closes the activity.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_shareapp) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // The shared text is the share_app string, a newline, the app name in quotes, another
            // newline, and then AppConfig.version.
            String shareBody = getResources().getString(R.string.share_app) + "\n\""+ getResources().getString(R.string.app_name) +"\"\n" + AppConfig.version;
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivityLogged(this, Intent.createChooser(sendIntent, "Share link!"));
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks both handled cases as consumed. Any other item falls through to the
        // superclass.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume with a loaded list builds a fresh adapter and click listener, so the grid
        // shows the list's current contents.
        if (AppConfig.showAdsItems != null) populateList();
    }
}
