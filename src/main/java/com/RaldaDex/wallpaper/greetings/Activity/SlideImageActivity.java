/*
 * Displays a swipeable gallery of greeting images whose data lives in parallel AppConfig arrays
 * indexed by page position, and lets the user favorite, save, share, zoom, set as wallpaper,
 * auto-play and unlock them. The starting index comes from the POSITION_ID extra, and
 * onPageSelected copies the matching file name, category and vip flag into fields that the menu
 * handlers, updateMenuVisibility and the ad callbacks read later. Image actions go through
 * saveOrRequestPermission, which calls saveCurrentImage either at once or from
 * onRequestPermissionsResult; saveCurrentImage hands a freshly loaded bitmap to ImageActionTarget,
 * and saveBitmap writes it and records imageUri for the zoom and wallpaper screens. Locked items
 * are gated by AdManager reward dialogs whose outcome returns through the ActionListener built in
 * onCreate. Page changes and visibility updates rely on onCreateOptionsMenu having stored the
 * menu.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SuggestAdapter;
import app.ads.AdManager;
import app.ads.AppConfig;
import app.ui.AutoPlayRunnable;

import com.RaldaDex.ValentinesMessages.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import database.FavoriteDatabase;

import callback.ActionListener;
import listener.ItemClickListener;

import model.GreetingItem;
import model.UnlockedItem;

import com.bumptech.glide.load.engine.GlideException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Registers itself as the accelerometer listener in onResume and unregisters in onPause and
 * onDestroy, so shake navigation only works while the activity is in the foreground.
 */
public class SlideImageActivity extends AppCompatActivity implements SensorEventListener {

    public SensorManager sensorManager;
    /**
     * Time of the last accepted shake in milliseconds; onSensorChanged ignores shakes within 200
     * ms of it, and seeding it in onCreate debounces a shake right after opening too.
     */
    public long lastShakeTime;
    /**
     * Flips on each accepted shake; while false a shake advances one page, while true it
     * re-selects the current page.
     */
    public boolean forward = false;
    public Handler handler;
    public ViewPager viewPager;
    /**
     * Posted with a 5000 ms delay when auto play starts and removed from handler when play stops,
     * when the unlock item is used, or in onDestroy.
     */
    public AutoPlayRunnable autoPlayRunnable;
    /**
     * Set by onCreateOptionsMenu; onPageSelected, the favorite and play handlers and
     * updateMenuVisibility all read it.
     */
    public Menu menu;
    /**
     * True while auto play is scheduled; updateMenuVisibility hides the save, share, wallpaper and
     * overflow items while it holds.
     */
    public boolean autoPlaying = false;
    /**
     * Holds the current page's slideFileNames entry, a file name rather than the full URL built
     * for loading, and serves as the key for favorites and unlock checks.
     */
    public String imageUrl;
    public CoordinatorLayout rootLayout;
    public FrameLayout helpContainer;
    /**
     * Tracks whether fragment_help is attached to helpContainer so the help item can toggle it.
     */
    public boolean helpVisible = false;
    public FavoriteDatabase.DatabaseHolder dbHolder;
    public FavoriteDatabase favoriteDb;
    public String autoImg, headline, message, style;
    /**
     * vip is 1 when the current image is locked; suggestVip holds the same flag for a tapped
     * suggestion. Int fields default to 0 anyway, so the initializer only makes that explicit for
     * suggestVip.
     */
    public int pattern, hlColor, vip, suggestVip = 0;
    public String category;
    public LinearLayout suggestLayout;
    /**
     * Starts from AppConfig.firstLaunch while the panel starts hidden, so the first toggle shows
     * the panel only when this started false.
     */
    public boolean suggestShown;
    /**
     * Category and file name of the last tapped suggestion, read by the reward_suggest callback
     * after the reward dialog finishes.
     */
    public String suggestCategory, suggestUrl;
    /**
     * Stores the requested image action across the permission request so
     * onRequestPermissionsResult can resume it.
     */
    public String action;
    /**
     * Set by saveBitmap to the written image and passed to the zoom and wallpaper screens; reset
     * to null at the start of each save.
     */
    public Uri imageUri = null;
    /**
     * currentIndex is the page being acted on, refreshed from the pager before favorites and
     * saves; lastIndex is the final page, where auto play refuses to start.
     */
    public int currentIndex, lastIndex, imageCount;
    /**
     * Created in onCreate with the ActionListener; ads, snackbars, reward dialogs and unlock
     * checks go through it.
     */
    public AdManager adManager;


    /**
     * Builds one page per slideFileNames entry from viewpager_item and tags each page with its
     * position.
     */
    public final class ImagePagerAdapter extends PagerAdapter {

        public final LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public final int getCount() {
            // The page count comes from slideFileNames; every other AppConfig array read by position
            // must be at least this long.
            return AppConfig.slideFileNames.length;
        }

        @Override
        public final boolean isViewFromObject(View view, @NonNull Object object) {
            // A page matches its key only when the key is the inflated view that instantiateItem
            // returned.
            return view.equals(object);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view itself, so removing it from the container is all the
            // cleanup needed.
            container.removeView((View) object);
        }

        @Override
        @NonNull
        public final Object instantiateItem(@NonNull ViewGroup viewGroup, final int position) {
            // Inflated with attachToRoot false because the page is added to the container by hand
            // further down, at index 0.
            View imageLayout = inflater.inflate(R.layout.viewpager_item, viewGroup, false);
            final ImageView imageView = imageLayout.findViewById(R.id.image);
            final ProgressBar progressBar = imageLayout.findViewById(R.id.loading);
            final LinearLayout autoBack = imageLayout.findViewById(R.id.ll_auto);
            final TextView autoHeadLine = imageLayout.findViewById(R.id.img_headline);
            final TextView autoMessage = imageLayout.findViewById(R.id.img_mesg);
            final LinearLayout autoBackTop = imageLayout.findViewById(R.id.ll_autoTop);
            final TextView autoHeadLineTop = imageLayout.findViewById(R.id.img_headlineTop);
            final TextView autoMessageTop = imageLayout.findViewById(R.id.img_mesgTop);
            final LinearLayout autoBackBottom = imageLayout.findViewById(R.id.ll_autoBottom);
            final TextView autoHeadLineBottom = imageLayout.findViewById(R.id.img_headlineBottom);
            final TextView autoMessageBottom = imageLayout.findViewById(R.id.img_mesgBottom);

            // All three arrays are read at the same position, so they must stay aligned with
            // slideFileNames.
            final String autoImage = AppConfig.slideAutoImages[position];
            final String folderName = AppConfig.slideCategories[position];
            final String fileName = AppConfig.slideFileNames[position];

            // saveCurrentImage finds this page again with findViewWithTag(currentIndex); the int
            // autoboxes to an equal Integer, so tag and lookup match.
            imageLayout.setTag(Integer.valueOf(position));

            // Choose scale type and URL path by the auto-image flag
            String imageUrl;
            // Any value other than "N" takes the cropped branch, but onResourceReady binds
            // overlays only for exactly "Y". Example: folder "Love" and file "a.jpg" give
            // primaryServerUrl + titleText + "Love/a.jpg".
            if (autoImage.equals("N")) {
                autoBack.setVisibility(View.GONE);
                autoBackTop.setVisibility(View.GONE);
                autoBackBottom.setVisibility(View.GONE);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageUrl = AppConfig.primaryServerUrl + AppConfig.titleText + folderName + "/" + fileName;
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageUrl = AppConfig.primaryServerUrl + AppConfig.tokenText + folderName + "/" + fileName;
            }

            // Stays visible until one of the listener callbacks hides it, so it disappears on both
            // success and failure.
            progressBar.setVisibility(View.VISIBLE);

            // DiskCacheStrategy.ALL keeps the downloaded data on disk, so saveCurrentImage's later
            // request for the same URL with the same strategy can be served from the cache.
            RequestBuilder<Drawable> request = Glide.with(SlideImageActivity.this)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            request.listener(new RequestListener<Drawable>() {
                @Override
                public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);

                    // Overlay text is bound only after the image arrives, and only for images
                    // flagged "Y".
                    if (autoImage.equals("Y")) {
                        adManager.bindItemView(
                                false,
                                position,
                                imageView,
                                autoBack,
                                autoBackTop,
                                autoBackBottom,
                                autoHeadLine,
                                autoMessage,
                                autoHeadLineTop,
                                autoMessageTop,
                                autoHeadLineBottom,
                                autoMessageBottom
                        );
                    }
                    // Returning false lets Glide still deliver the drawable to imageView through
                    // into().
                    return false;
                }

                @Override
                public final boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false leaves Glide's normal failure handling for the target in
                    // place.
                    return false;
                }
            }).into(imageView);


            viewGroup.addView(imageLayout, 0);
            // The returned view is the key that the pager hands back to isViewFromObject and
            // destroyItem.
            return imageLayout;
        }
    }

    /**
     * Makes AppConfig.itemList the new slide source and opens a fresh SlideImageActivity at index;
     * callers finish the current instance themselves, before or after this call.
     */
    public static void startSlideshow(SlideImageActivity activity, int index) {
        // Use the suggested items as the new slide list
        activity.adManager.populateLists(AppConfig.itemList);
        AppConfig.slideItems = AppConfig.itemList;

        // Launch SlideImageActivity with item position
        Intent intent = new Intent(activity.getApplicationContext(), SlideImageActivity.class);
        // onCreate reads this extra and falls back to page 0 when it is absent.
        intent.putExtra("POSITION_ID", index);
        activity.startActivity(intent);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_slider);

        // Setup ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        rootLayout = findViewById(R.id.bgLayout);

        // Setup Suggest Today Layout
        suggestLayout = findViewById(R.id.ll_suggest);
        suggestShown = AppConfig.firstLaunch;
        suggestLayout.setVisibility(View.GONE);

        // Receives the end of each AdManager flow: index is the position given to showRewardDialog
        // or showAdOrProceed, and action names the flow that ended.
        ActionListener actionListener = new ActionListener() {
            @Override
            public final void onAdFinished(int index, String action) {

                switch (action) {
                    case "reward":
                        // The unlock is recorded and the menu recomputed only when the reward was
                        // earned; suggestions are rebuilt either way.
                        if (AppConfig.rewardEarned) {
                            AppConfig.categories.add(new UnlockedItem(category, imageUrl));
                            updateMenuVisibility();
                        }
                        setupSuggestions();
                        break;

                    case "reward_suggest":
                        // Unlocks the tapped suggestion if earned, then replaces this screen with
                        // a slideshow of the suggestion list at index, whether or not the reward
                        // was earned.
                        if (AppConfig.rewardEarned)
                            AppConfig.categories.add(new UnlockedItem(suggestCategory, suggestUrl));

                        finish();
                        startSlideshow(SlideImageActivity.this, index);
                        break;

                    case "back":
                        // Reached through onBackPressed once the ad flow completes.
                        finish();
                        break;

                    case "zoom":
                        // Passes imageUri, which saveBitmap sets when an image is written; it is
                        // null if no save has set it since the last reset.
                        Intent zoomIntent = new Intent(SlideImageActivity.this, PinchZoom.class);
                        zoomIntent.putExtra("ZOOM_IMAGE_URI", imageUri);
                        startActivity(zoomIntent);
                        break;

                    case "setwall":
                        Intent wallpaperIntent = new Intent(SlideImageActivity.this, SetAsWallpaperActivity.class);
                        wallpaperIntent.putExtra("WALLPAPER_IMAGE_URI", imageUri);
                        startActivity(wallpaperIntent);
                        break;
                }
            }

            @Override
            public final void onStart() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isInMultiWindowMode();
                }
            }
        };

        // Initialize AdManager
        adManager = new AdManager(this, actionListener);

        // Load banner ad
        LinearLayout adLinearLayout = findViewById(R.id.adView);
        FrameLayout flAdPlaceHolder = findViewById(R.id.fl_adplaceholder);
        adManager.loadBanner(flAdPlaceHolder, adLinearLayout);

        // Display suggestions RecyclerView
        setupSuggestions();

        // Initialize FavoriteDatabase and DatabaseHolder
        favoriteDb = new FavoriteDatabase(this);
        dbHolder = FavoriteDatabase.DatabaseHolder.INSTANCE;
        dbHolder.open(getApplicationContext());

        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("POSITION_ID", 0);

        // Get Array of Images
        if (AppConfig.slideItems != null) {

            // Read the current item's data
            imageUrl = AppConfig.slideFileNames[currentIndex];
            // Seeds the fields for the opening page, because the page-change listener is attached
            // only after setCurrentItem and so never reports that page.
            category = AppConfig.slideCategories[currentIndex];
            // bannerStrings holds the vip flag as text; a non-numeric entry makes parseInt throw
            // NumberFormatException.
            vip = Integer.parseInt(AppConfig.bannerStrings[currentIndex]);

            // Index of the last image
            lastIndex = AppConfig.slideFileNames.length - 1;
            imageCount = AppConfig.slideFileNames.length;

            // Locate the ViewPager
            viewPager = (ViewPager) findViewById(R.id.image_slider);
            // Runs AutoPlayRunnable on the main thread; it is created only on this branch, so
            // handler stays null when slide data is missing.
            handler = new Handler();

            // Setup ImagePagerAdapter
            ImagePagerAdapter adapter = new ImagePagerAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);

            // sensorManager is also assigned only on this branch; onResume registers the
            // accelerometer through it.
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            lastShakeTime = System.currentTimeMillis();

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Do Nothing
                }

                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public final void onPageSelected(int position) {

                    // Copies the new page's data into the shared fields that the menu handlers and
                    // the reward callback read.
                    imageUrl = AppConfig.slideFileNames[position];
                    category = AppConfig.slideCategories[position];
                    vip = Integer.parseInt(AppConfig.bannerStrings[position]);

                    // The favorite icon is refreshed from the database on each page change. No
                    // match shows the outline icon, a first match whose fileName equals the name
                    // shows the filled icon, and any other result leaves the icon unchanged.
                    ArrayList<GreetingItem> currentFav = favoriteDb.findByImageUrl(imageUrl);

                    if (currentFav.size() == 0)
                        menu.findItem(R.id.menu_fav).setIcon(R.drawable.ic_fav_outline);
                    else if (currentFav.get(0).fileName.equals(imageUrl))
                        menu.findItem(R.id.menu_fav).setIcon(R.drawable.ic_fav_hover);

                    updateMenuVisibility();
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                    // Do Nothing
                }
            });

        } else {
            // No image list available
            adManager.reportError("SlideImageActivity", "onCreate", "OBJITEM_ALL_IMAGEURL_NULL");
            finish();
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_menu, menu);
        this.menu = menu;
        menu.findItem(R.id.menu_vip).setVisible(false);
        menu.findItem(R.id.menu_suggest).setVisible(false);

        int position = viewPager.getCurrentItem();

        String imgURL = AppConfig.slideFileNames[position];
        ArrayList<GreetingItem> currentFav = favoriteDb.findByImageUrl(imgURL);

        if (currentFav.size() == 0)
            this.menu.findItem(R.id.menu_fav).setIcon(R.drawable.ic_fav_outline);
        else if (currentFav.get(0).fileName.equals(imgURL))
            this.menu.findItem(R.id.menu_fav).setIcon(R.drawable.ic_fav_hover);

        return super.onCreateOptionsMenu(menu);
    }


    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForDrawables"})
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_fav:
                // Re-reads the pager position because onPageSelected does not update currentIndex.
                currentIndex = viewPager.getCurrentItem();
                imageUrl = AppConfig.slideFileNames[currentIndex];
                ArrayList<GreetingItem> currentFav = favoriteDb.findByImageUrl(imageUrl);

                // An empty lookup means the image is not yet a favorite, so its full display data
                // for this index is copied into a new Favorite row.
                if (currentFav.size() == 0) {

                    String adString = AppConfig.adStrings[currentIndex]; // Not required
                    category = AppConfig.slideCategories[currentIndex];
                    imageUrl = AppConfig.slideFileNames[currentIndex];
                    message = AppConfig.categoryStrings[currentIndex];
                    String dataString = AppConfig.dataStrings[currentIndex]; // Not required
                    String errorString = AppConfig.errorStrings[currentIndex]; // Not required
                    Integer.parseInt(AppConfig.filterStrings[currentIndex]); // Not required
                    // vip, pattern, hlColor and bdColor are parsed from strings, so a non-numeric
                    // entry throws NumberFormatException before anything is written.
                    vip = Integer.parseInt(AppConfig.bannerStrings[currentIndex]);
                    autoImg = AppConfig.slideAutoImages[currentIndex];
                    headline = AppConfig.helpStrings[currentIndex];
                    style = AppConfig.itemStrings[currentIndex];
                    pattern = Integer.parseInt(AppConfig.joinStrings[currentIndex]);
                    hlColor = Integer.parseInt(AppConfig.keyStrings[currentIndex]);
                    int bdColor = Integer.parseInt(AppConfig.labelStrings[currentIndex]);
                    String font = AppConfig.menuStrings[currentIndex];

                    // Add to Favorite
                    SQLiteDatabase db = favoriteDb.getWritableDatabase();

                    // Keys are the Favorite table's column names; the same font value fills both
                    // font columns.
                    ContentValues values = new ContentValues();
                    values.put("imagecatname", category);
                    values.put("imageurl", imageUrl);
                    values.put("imagevip", vip);

                    values.put("imgstyle", style);
                    values.put("imgpatern", pattern);
                    values.put("imgautoimg", autoImg);

                    values.put("imgheadline", headline);
                    values.put("imgmesg", message);

                    values.put("imghlcolor", hlColor);
                    values.put("imgbdcolor", bdColor);
                    values.put("imghlfont", font);
                    values.put("imgbdfont", font);

                    db.insert("Favorite", null, values);
                    // The database is closed right after each write, and the next toggle reopens
                    // it through getWritableDatabase.
                    db.close();
                    adManager.showSnackbar(rootLayout, "Added to Favorite");
                    menu.findItem(R.id.menu_fav).setIcon(R.drawable.ic_fav_hover);
                }
                else if (currentFav.get(0).fileName.equals(imageUrl)) {

                    imageUrl = AppConfig.slideFileNames[currentIndex];

                    // remove from List of id's from Favorite Database
                    SQLiteDatabase db = favoriteDb.getWritableDatabase();
                    // Deletes every row keyed by this file name, so duplicate rows for the same
                    // image go together.
                    db.delete("Favorite", "imageurl = ?", new String[]{imageUrl});
                    db.close();
                    adManager.showSnackbar(rootLayout, "Removed from Favorite");
                    menu.findItem(R.id.menu_fav).setIcon(R.drawable.ic_fav_outline);
                }
                break;

            case R.id.menu_save:
                action = "save";
                saveOrRequestPermission();
                break;

            case R.id.menu_setaswallaper:
                action = "setwall";
                saveOrRequestPermission();
                break;

            case R.id.menu_share:
                action = "share";
                saveOrRequestPermission();
                break;

            case R.id.menu_zoom:
                action = "zoom";
                saveOrRequestPermission();
                break;

            case R.id.menu_suggest:
                suggestShown = !suggestShown;
                if (suggestShown) {
                    suggestLayout.setVisibility(View.VISIBLE);
                }
                else {
                    suggestLayout.setVisibility(View.GONE);
                }
                return super.onOptionsItemSelected(item);

            case R.id.menu_help:
                if (!helpVisible) {
                    // The help view is inflated and attached only on the opening toggle; closing
                    // removes every child of fl_help.
                    helpContainer = findViewById(R.id.fl_help);
                    LayoutInflater helpInflater = (LayoutInflater) getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                    final LinearLayout helpView = (LinearLayout) helpInflater.inflate(R.layout.fragment_help, null);
                    helpContainer.addView(helpView);
                    helpVisible = true;
                }
                else {
                    helpContainer.removeAllViews();
                    helpVisible = false;
                }
                break;

            case R.id.menu_vip:
                // Stopping auto play first keeps the pager on the locked page while the reward
                // dialog runs.
                if (autoPlaying) {
                    handler.removeCallbacks(autoPlayRunnable);
                    menu.findItem(R.id.menu_play).setIcon(R.drawable.ic_play);
                    autoPlaying = false;
                    updateMenuVisibility();
                }

                adManager.showRewardDialog(currentIndex, "reward");
                break;

            case R.id.menu_play:

                if (autoPlaying) {
                    handler.removeCallbacks(autoPlayRunnable);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_play));
                    autoPlaying = false;

                } else {
                    // Auto play is refused on the last page; the early return skips
                    // updateMenuVisibility because nothing changed.
                    if (viewPager.getCurrentItem() == lastIndex) {
                        adManager.showSnackbar(rootLayout, "Currently Last Image!! Not Start Auto Play");
                        return true;
                    } else {
                        autoPlayRunnable = new AutoPlayRunnable(this);
                        // The first step runs 5000 ms after play starts; AutoPlayRunnable is given
                        // this activity.
                        handler.postDelayed(autoPlayRunnable, 5000);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_stop));
                        autoPlaying = true;
                    }
                }
                // Hides or restores the save, share, wallpaper and overflow items to match the new
                // play state.
                updateMenuVisibility();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Fills the horizontal rv_suggest_today list from AppConfig.itemList; with a null list the
     * RecyclerView is configured but gets no adapter. Called from onCreate and again after each
     * "reward" result.
     */
    public final void setupSuggestions() {

        RecyclerView suggestionsView = findViewById(R.id.rv_suggest_today);
        suggestionsView.setHasFixedSize(true);
        suggestionsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        if (AppConfig.itemList != null) {

            SuggestAdapter suggestAdapter = new SuggestAdapter(this, AppConfig.itemList, new ItemClickListener() {

                @Override
                public final void onItemClick(int position) {

                    suggestVip = AppConfig.itemList.get(position).vip;
                    suggestCategory = AppConfig.itemList.get(position).category;
                    suggestUrl = AppConfig.itemList.get(position).fileName;

                    // A suggestion with vip 1 that containsPair does not report as unlocked opens
                    // the reward dialog with action "reward_suggest"; any other tap opens the
                    // slideshow at once.
                    boolean hasCompleted = adManager.containsPair(suggestCategory, suggestUrl);

                    if (suggestVip == 1 && !hasCompleted) {
                        adManager.showRewardDialog(position, "reward_suggest");

                    } else {
                        startSlideshow(SlideImageActivity.this, position);
                        finish();
                    }
                }
            });
            suggestionsView.setAdapter(suggestAdapter);
        }
    }

    /**
     * Runs saveCurrentImage at once on API 30 and up, below API 23, or when WRITE_EXTERNAL_STORAGE
     * is already granted. Otherwise it asks for the permission with request code 102, which
     * onRequestPermissionsResult matches before resuming with the stored action.
     */
    public final void saveOrRequestPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                || ContextCompat.checkSelfPermission(SlideImageActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveCurrentImage(action);
        }
        else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        }
    }

    /**
     * Reloads the current page's bitmap with the same URL rules as instantiateItem and hands it,
     * together with the page's overlay views and the action, to ImageActionTarget.
     */
    public final void saveCurrentImage(String action) {

        currentIndex = viewPager.getCurrentItem();
        final String categoryName = AppConfig.slideCategories[currentIndex];
        final String imageName = AppConfig.slideFileNames[currentIndex];

        String autoImage = AppConfig.slideAutoImages[currentIndex];
        String theUrl;

        if (autoImage.equals("N")) {
            theUrl = AppConfig.primaryServerUrl + AppConfig.titleText + categoryName + "/" + imageName;
        }
        else {
            theUrl = AppConfig.primaryServerUrl + AppConfig.tokenText + categoryName + "/" + imageName;
        }

        ActionCallback imageCallback = new ActionCallback(action);

        // Cleared so that a URI from an earlier save is not left in place for this action.
        imageUri = null;

        // Uses the Integer tag set in instantiateItem to find the page currently on screen.
        View view = viewPager.findViewWithTag(currentIndex);

        final ImageView imageView = view.findViewById(R.id.image);
        final LinearLayout llAuto = view.findViewById(R.id.ll_auto);
        final TextView imgHeadline = view.findViewById(R.id.img_headline);
        final TextView imgMesg = view.findViewById(R.id.img_mesg);

        final LinearLayout llAutoTop = view.findViewById(R.id.ll_autoTop);
        final TextView imgHeadlineTop = view.findViewById(R.id.img_headlineTop);
        final TextView imgMesgTop = view.findViewById(R.id.img_mesgTop);

        final LinearLayout llAutoBottom = view.findViewById(R.id.ll_autoBottom);
        final TextView imgHeadlineBottom = view.findViewById(R.id.img_headlineBottom);
        final TextView imgMesgBottom = view.findViewById(R.id.img_mesgBottom);

        // asBitmap yields a Bitmap that can be written to storage, and dontAnimate skips any
        // transition when it is delivered.
        RequestBuilder<Bitmap> request = Glide.with(this)
                .asBitmap()
                .load(theUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        request.into(new ImageActionTarget(SlideImageActivity.this, autoImage, imageView, currentIndex, llAuto, llAutoTop, llAutoBottom, imgHeadline, imgMesg, imgHeadlineTop, imgMesgTop, imgHeadlineBottom, imgMesgBottom, view, theUrl, imageCallback));
    }

    /**
     * Writes the bitmap as a quality-100 JPEG and stores its URI in activity.imageUri; returns
     * false when the MediaStore insert fails or writing throws IOException. Example: "Love/a.jpg"
     * is saved as "a.jpg", and a name with no slash stays whole because lastIndexOf returns -1.
     */
    public static boolean saveBitmap(SlideImageActivity activity, String imageName, Bitmap bitmap) {

        int slashLastIndex = imageName.lastIndexOf('/');
        String fileName = imageName.substring(slashLastIndex + 1);
        boolean saved = true;

        // From API 29 the file goes through MediaStore; DATE_ADDED is given in seconds and
        // DATE_TAKEN in milliseconds, as those columns expect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());

            ContentResolver resolver = activity.getContentResolver();
            // Insert the new entry; the returned URI points to the row
            Uri collection = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // When the insert fails, imageUri is left untouched.
            if (collection == null){
                return false;
            }

            // Open the output stream and write the bitmap
            try (OutputStream os = resolver.openOutputStream(collection)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (IOException e) {
                saved = false;
                // Removes the row created by insert so no empty entry stays behind.
                resolver.delete(collection, null, null);
            }

            activity.imageUri = collection;
        }
        else {
            // Before API 29 the file goes straight into the public Pictures folder, which is why
            // saveOrRequestPermission checks storage access; an existing file with the same name
            // is overwritten.
            String imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();

            File outputFileJpg = new File(imagesDir, fileName);

            // Use try-with-resources to ensure stream is closed
            try (FileOutputStream fos = new FileOutputStream(outputFileJpg)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (IOException e) {
                saved = false;
            }
            activity.imageUri = Uri.fromFile(outputFileJpg);
        }
        return saved;
    }

    /**
     * Marker interface with no methods, implemented by ActionCallback.
     */
    public interface ImageCallback {
    }

    /**
     * Carries the action ("save", "zoom", "share" or "setwall") that ImageActionTarget runs once
     * the image is saved.
     */
    public static class ActionCallback implements ImageCallback {
        public final String action;

        public ActionCallback(String action) {
            this.action = action;
        }
    }

    @Override
    public final void onBackPressed() {
        if (AppConfig.consentShown)
            adManager.showAdOrProceed(0, "back", true, false, AppConfig.upgradeRequired);
        else
            super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (!dbHolder.closed) dbHolder.close();
        sensorManager.unregisterListener(this);
    }

    @Override
    public final void onResume() {

        super.onResume();
        if (dbHolder == null) {
            dbHolder = FavoriteDatabase.DatabaseHolder.INSTANCE;
            dbHolder.open(getApplicationContext());
        } else if (dbHolder.closed) {
            dbHolder.open(getApplicationContext());
        }

        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null) handler.removeCallbacks(autoPlayRunnable);

        if (sensorManager != null) sensorManager.unregisterListener(this);
        if (dbHolder != null) dbHolder.close();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 102) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveCurrentImage(action);
            } else {
                adManager.showSnackbar(rootLayout, getResources().getString(R.string.no_permission));
            }
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];

            long now = System.currentTimeMillis();
            float acceleration = (x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);

            if (acceleration >= 2 && (now - lastShakeTime) >= 200) {
                lastShakeTime = now;
                // With forward false the pager advances one page; with forward true it re-selects
                // the current page, so only every other accepted shake moves it. Example: starting
                // on page 3, shakes lead to 4, 4, 5, 5; past the last page ViewPager clamps to the
                // last index.
                currentIndex = forward ? viewPager.getCurrentItem() : viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(currentIndex);
                forward = !forward;
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do Nothing
    }

    public final void updateMenuVisibility() {

        boolean hasCompleted = adManager.containsPair(category, imageUrl);

        if (vip == 1 && !hasCompleted) {
            // Show 'unlock' menu item and hide the others
            menu.findItem(R.id.menu_vip).setVisible(true);
            menu.findItem(R.id.menu_save).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);
            menu.findItem(R.id.menu_setaswallaper).setVisible(false);
            menu.findItem(R.id.menu_overflow).setVisible(false);
        }
        else {
            // Hide the 'unlock' menu item and show the others only when auto-play is not active
            menu.findItem(R.id.menu_vip).setVisible(false);
            if (!autoPlaying) {
                menu.findItem(R.id.menu_save).setVisible(true);
                menu.findItem(R.id.menu_share).setVisible(true);
                menu.findItem(R.id.menu_setaswallaper).setVisible(true);
                menu.findItem(R.id.menu_overflow).setVisible(true);
            } else {
                // when autoPlaying is true, hide the save, share, setasWallaper and overflow menu items
                menu.findItem(R.id.menu_save).setVisible(false);
                menu.findItem(R.id.menu_share).setVisible(false);
                menu.findItem(R.id.menu_setaswallaper).setVisible(false);
                menu.findItem(R.id.menu_overflow).setVisible(false);
            }
        }
    }
}
