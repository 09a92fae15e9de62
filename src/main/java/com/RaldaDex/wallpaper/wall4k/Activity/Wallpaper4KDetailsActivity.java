/*
 * Shows a swipeable full-screen pager over the wallpaper list passed in the intent, and lets the
 * user apply, share or download the current item. Swiping rewrites the shared fields position,
 * imageUrl, wallpaperId and rewardType, which the button handlers, updateButtons and sendStatCount
 * then read. updateButtons reads the unlock flag from AppConfig.policyList at the same index, and
 * the AdManager "reward" callback sets it before applying. Items of type "image" go through Glide
 * bitmap targets, and other types are downloaded as files through listener classes. Each action
 * fires a FetchStatsTask whose JSON reply refreshes the counters on the item and in the bottom
 * sheet.
 */
package com.RaldaDex.wallpaper.wall4k.Activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.wall4k.Utils.ClickableViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import callback.ActionListener;

import app.ads.AdManager;
import app.ads.AppConfig;

import app.wallpaper.details.BottomSheetStateListener;
import app.wallpaper.details.BottomSheetToggleListener;
import app.wallpaper.details.DownloadBitmapTarget;
import app.wallpaper.details.DownloadGifListener;
import app.wallpaper.details.HomeScreenWallpaperTarget;
import app.wallpaper.details.SetGifListener;
import app.wallpaper.details.ShareGifListener;
import details.ShareImageTarget;
import app.wallpaper.details.WallpaperOptionsListener;

import model.WallpaperItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Wallpaper4KDetailsActivity extends AppCompatActivity {

    /**
     * Index into both wallpapers and AppConfig.policyList. It is set from the intent and then by
     * onPageSelected, so all handlers act on the page last selected.
     */
    public int position = 0;
    public ProgressDialog progressDialog;
    /**
     * Built by applyWallpaper on API 24 and up. It is kept in a field so code handed this
     * activity, such as WallpaperOptionsListener, can reach it.
     */
    public AlertDialog chooserDialog;

    /**
     * The order matters: setSingleChoiceItems reports the tapped index, so 0 is home, 1 is lock
     * and 2 is both.
     */
    public final CharSequence[] screenOptions = {" Home Screen ", " Lock Screen ", " Both Screen "};
    public AdManager adManager;
    public BottomSheetBehavior bottomSheet;
    public ClickableViewPager viewPager;
    public ImageView currentImage;
    public String imageType, wallpaperId;
    /**
     * Always primaryServerUrl plus the current item's imagePath. It is recomputed on every page
     * change.
     */
    public String imageUrl;
    public ArrayList<WallpaperItem> wallpapers;
    public ImageView ivVIP;
    public ImageButton tvApply;
    public ImageView btnShare, btnDownload, btnInfo;
    /**
     * Used when the intent has no POSITION extra, so the pager opens on the first item.
     */
    public static final int DEFAULT_VALUE = 0;
    public TextView tvWallpaperViews, tvWallpaperDownloads, tvWallpaperSets, tvWallpaperShare;
    /**
     * A value of 1 marks an item gated behind a rewarded ad until it is unlocked, as checked in
     * the apply click handler and in updateButtons.
     */
    public int rewardType = 0;
    /**
     * Cached by updateButtons from policyList and read by the apply click handler, so it is only
     * current after updateButtons has run for this position.
     */
    public boolean unlocked;

    public WallpaperPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_4kwallpaper_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle("");
        setSupportActionBar(toolbar);

        // Enable the back button (navigation up)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The "reward" message, when AppConfig.rewardEarned is set, unlocks the policy entry for
        // the current page, refreshes the buttons and applies the wallpaper. The "back" message
        // comes from onBackPressed's showAdOrProceed and closes the screen.
        adManager = new AdManager(this, new ActionListener() {
            @Override
            public void onAdFinished(int position, String callbackMessage) {
                switch (callbackMessage) {
                    case "reward":
                        if (AppConfig.rewardEarned) {
                            // Unlock state is only tracked for photos
                            if (!imageType.equals("photo")) {
                                throw new NullPointerException();
                            }
                            // The outer field is named explicitly because the callback's own
                            // position parameter shadows it and is not used.
                            AppConfig.policyList.get(Wallpaper4KDetailsActivity.this.position).setUnlocked(true);
                            updateButtons();
                            applyWallpaper();
                        }
                        break;

                    case "back":
                        finish();
                        break;
                }
            }

            @Override
            public void onStart() {
            }
        });

        SharedPreferences status_app = getSharedPreferences("status_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = status_app.edit();

        viewPager = findViewById(R.id.viewPager);
        RelativeLayout rootLayout = findViewById(R.id.rootLayout);
        ImageView ivImageView = findViewById(R.id.ivImageView);
        LinearLayout lytAction = findViewById(R.id.lyt_action);
        tvApply = findViewById(R.id.tvApply);
        btnShare = findViewById(R.id.btnShare);
        btnDownload = findViewById(R.id.btnDownload);
        btnInfo = findViewById(R.id.btnInfo);
        tvWallpaperViews = findViewById(R.id.tvWallpaperViews);
        tvWallpaperDownloads = findViewById(R.id.tvWallpaperDownloads);
        tvWallpaperSets = findViewById(R.id.tvWallpaperSets);
        tvWallpaperShare = findViewById(R.id.tvWallpaperShare);

        RelativeLayout shareLayout = findViewById(R.id.shareLayout);
        RelativeLayout downloadLayout = findViewById(R.id.downloadLayout);
        ivVIP = findViewById(R.id.ivVIP);

        pagerAdapter = new WallpaperPagerAdapter(this);

        Intent intent = getIntent();
        // The list must be non-null and the position in range, or get throws here. For example,
        // POSITION 3 with five items gives imageUrl = primaryServerUrl +
        // wallpapers.get(3).imagePath.
        position = intent.getIntExtra("POSITION", DEFAULT_VALUE);
        imageType = intent.getStringExtra("imgType");
        wallpapers = (ArrayList<WallpaperItem>) intent.getSerializableExtra("array");
        imageUrl = AppConfig.primaryServerUrl + wallpapers.get(position).imagePath;
        wallpaperId = wallpapers.get(position).id;
        rewardType = wallpapers.get(position).rewardType;

        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the pager knows the count. The page listener is only added
        // afterwards, so this jump does not reach onPageSelected.
        viewPager.setCurrentItem(position, true);
        viewPager.getAdapter().notifyDataSetChanged();
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still built.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, so the activity's field is assigned through the
                // qualified name.
                Wallpaper4KDetailsActivity.this.position = position;
                Log.d("Main", "Current position: " + position);
                imageUrl = AppConfig.primaryServerUrl + wallpapers.get(position).imagePath;
                wallpaperId = wallpapers.get(position).id;
                rewardType = wallpapers.get(position).rewardType;
                updateButtons();
                // The fields are updated first, so the stats URL carries the new page's
                // wallpaperId.
                sendStatCount(position, "view");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("scroll", "PageScrollStateChanged");
            }
        });

        // On API 23 to 29 without storage permission, the first tap only requests it and nothing
        // is applied until the user taps again. Locked items with rewardType 1 open the reward
        // dialog instead of applying.
        tvApply.setOnClickListener(view -> {
            if (checkStoragePermission()) {
                if (rewardType == 1 && !unlocked) {
                    adManager.showRewardDialog(position, "reward");
                } else {
                    applyWallpaper();
                }
            }
        });

        btnShare.setOnClickListener(view -> {
            sendStatCount(position, "share");
            // "image" items are decoded to a bitmap. Any other type is fetched as a raw file with
            // spaces encoded, so "a b.gif" becomes "a%20b.gif", while the listener gets the
            // unencoded URL.
            if (wallpapers.get(position).type.equals("image")) {
                RequestBuilder<Bitmap> request = Glide.with(this)
                        .asBitmap()
                        .load(imageUrl);
                request.into(new ShareImageTarget(Wallpaper4KDetailsActivity.this));
            } else {

                RequestBuilder request = Glide.with(this)
                        .download(imageUrl.replace(" ", "%20"))
                        .listener(new ShareGifListener(Wallpaper4KDetailsActivity.this, imageUrl));
                // submit starts the load with no view target, and the result reaches only the
                // listener.
                request.submit();
            }
        });

        btnDownload.setOnClickListener(view -> {
            if (checkStoragePermission()) {
                if (wallpapers.get(position).type.equals("image")) {
                    RequestBuilder<Bitmap> request = Glide.with(this)
                            .asBitmap()
                            .load(imageUrl);
                    request.into(new DownloadBitmapTarget(Wallpaper4KDetailsActivity.this));
                } else {
                    // DownloadGifListener closes this dialog a second after the save.
                    progressDialog = new ProgressDialog(Wallpaper4KDetailsActivity.this, R.style.ProgressDialogStyle);
                    progressDialog.show();
                    RequestBuilder request = Glide.with(this)
                            .download(imageUrl.replace(" ", "%20"))
                            .listener(new DownloadGifListener(Wallpaper4KDetailsActivity.this, imageUrl));
                    request.submit();
                }
                // Counted once the request is queued, whether or not the save later succeeds.
                sendStatCount(position, "download");
            }
        });

        updateButtons();

        RelativeLayout layoutBottomSheet = findViewById(R.id.bottom_sheet);
        // The bottom sheet must be a direct child of a CoordinatorLayout carrying a
        // BottomSheetBehavior. Otherwise onCreate throws and the screen never opens.
        if (layoutBottomSheet.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutBottomSheet.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof BottomSheetBehavior) {

                bottomSheet = (BottomSheetBehavior) behavior;

            } else {
                throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            }
        } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

        findViewById(R.id.lyt_expand).setOnClickListener(new BottomSheetToggleListener(this));
        btnInfo.setOnClickListener(new BottomSheetStateListener(this));

        // The page listener was not yet attached during setCurrentItem, so the view for the first
        // item is counted here.
        sendStatCount(position, "view");
    }

    /**
     * Sets download and share, their alpha and the VIP badge from rewardType and the unlock flag.
     * For example, rewardType 1 with unlocked false gives alpha 0.3, a visible badge and disabled
     * buttons. tvApply is left enabled so it can still start the reward dialog.
     */
    public final void updateButtons() {
        // Unlock state is only tracked for photos
        if (!imageType.equals("photo")) {
            throw new NullPointerException();
        }
        unlocked = AppConfig.policyList.get(position).unlocked;
        boolean enabled = rewardType != 1 || unlocked;
        float alpha = enabled ? 1.0f : 0.3f;
        ivVIP.setVisibility(enabled ? View.GONE : View.VISIBLE);

        btnDownload.setEnabled(enabled);
        btnDownload.setAlpha(alpha);

        btnShare.setEnabled(enabled);
        btnShare.setAlpha(alpha);
    }

    /**
     * Builds one page per list item, each loading its image with Glide and hiding its own spinner
     * through ProgressHidingListener.
     */
    public final class WallpaperPagerAdapter extends PagerAdapter {

        public final Context context;
        public final LayoutInflater inflater;

        public WallpaperPagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return wallpapers.size();
        }


        @Override
        @NonNull
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.item_4kviewpager, container, false);

            LinearLayout viewpagerlayout = itemView.findViewById(R.id.ll_viewpager);
            // This is overwritten by every page that gets created, so it refers to the most
            // recently built page, which may be a neighbour rather than the one on screen.
            currentImage = itemView.findViewById(R.id.iv_full);
            ProgressBar pb_viewpager = itemView.findViewById(R.id.pb_viewager);

            // A local that shadows the activity field, built from this page's own position.
            String imageUrl = AppConfig.primaryServerUrl + wallpapers.get(position).imagePath;
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .listener(new ProgressHidingListener(pb_viewpager))
                    .into(currentImage);

            // Tapping the image toggles full view: from collapsed, the sheet and toolbar are
            // hidden; from any other state, both come back.
            currentImage.setOnClickListener(v -> {
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    getSupportActionBar().hide();
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    getSupportActionBar().show();
                }
            });

            container.addView(viewpagerlayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The returned view is the page key, which isViewFromObject matches by identity and
            // destroyItem removes.
            return viewpagerlayout;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Only the pre-API-24 image branch shows progressDialog, while the chooser path leaves the
     * choice to WallpaperOptionsListener. Non-image items are downloaded and handed to
     * SetGifListener.
     */
    public final void applyWallpaper() {
        progressDialog = new ProgressDialog(Wallpaper4KDetailsActivity.this, R.style.ProgressDialogStyle);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        if (wallpapers.get(position).type.equals("image")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                SpannableString ss = new SpannableString("Choose:");
                // The span runs over characters 0 to 7, which is all seven characters of
                // "Choose:".
                ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setTitle(ss);
                // -1 leaves no option preselected, so the listener fires only on an actual tap.
                builder.setSingleChoiceItems(screenOptions, -1, new WallpaperOptionsListener(Wallpaper4KDetailsActivity.this));
                chooserDialog = builder.create();
                chooserDialog.show();
            } else {
                progressDialog.show();
                loadBitmapForApply();
            }
        } else {
            adManager.showToast("Processing...");
            RequestBuilder request = Glide.with(this)
                    .download(imageUrl.replace(" ", "%20"))
                    .listener(new SetGifListener(Wallpaper4KDetailsActivity.this, imageUrl));
            request.submit();
        }
        // Counted as soon as the flow starts, including when the chooser is dismissed without a
        // choice.
        sendStatCount(position, "sets");
    }

    /**
     * into starts an asynchronous load, so the dismiss below runs right after the request is
     * queued, before HomeScreenWallpaperTarget receives the bitmap.
     */
    public final void loadBitmapForApply() {
        RequestBuilder<Bitmap> request = Glide.with(this)
                .asBitmap()
                .load(imageUrl);
        request.into(new HomeScreenWallpaperTarget(Wallpaper4KDetailsActivity.this));

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * From API 30 it returns true without checking. Otherwise it returns true when the permission
     * is granted. On API 23 to 29 it requests the permission with code 102 and returns false.
     * Below API 23 an ungranted permission falls through to true.
     */
    public final Boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;

        } else if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 102);
                return false;
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * The id in the URL comes from the wallpaperId field, not from the position argument. Callers
     * must therefore update wallpaperId first, and position only travels through the task to
     * choose which item to refresh. For example, "share" with id 42 gives baseurl +
     * "&4k&act=count_share&id=42". An unknown action sends the bare baseurl. Nothing is sent when
     * AdManager reports no network.
     */
    public final void sendStatCount(int position, String action) {
        String baseurl = AppConfig.primaryServerUrl + AppConfig.userId + AppConfig.email;
        String url = baseurl;
        switch (action) {
            case "view":
                url = baseurl + "&4k&act=count_view&id=" + wallpaperId;
                break;
            case "download":
                url = baseurl + "&4k&act=count_download&id=" + wallpaperId;
                break;
            case "sets":
                url = baseurl + "&4k&act=count_set&id=" + wallpaperId;
                break;
            case "share":
                url = baseurl + "&4k&act=count_share&id=" + wallpaperId;
                break;
        }
        if (adManager.isNetworkAvailable())
            new FetchStatsTask().execute(url, String.valueOf(position));
    }

    /**
     * The counts are fields because doInBackground can return only the index string. onPostExecute
     * reads them from the same task instance.
     */
    public final class FetchStatsTask extends AsyncTask<String, Void, String> {
        public int viewCount, downloadCount, setCount, shareCount;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(String[] params) {
            // Returned on success. On any failure null is returned, and onPostExecute keeps the
            // counts the item already holds.
            String index = params[1];
            String jsonString = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(AppConfig.timeoutMs);
                urlConnection.setReadTimeout(AppConfig.timeoutMs);
                // Any non-200 status leaves jsonString null, so the parsing block below fails,
                // reports the error and returns null.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    // Reads one byte at a time until end of stream. The bytes are then decoded
                    // with the platform default charset.
                    int i = in.read();
                    while (i != -1) {
                        bo.write(i);
                        i = in.read();
                    }
                    // byteArray to String
                    jsonString = new String(bo.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            try {
                JSONObject jb = new JSONObject(jsonString);
                JSONArray jsonArray = jb.getJSONArray("4K_WALLPAPER");
                // Each element overwrites the counts, so only the last one counts. An empty array
                // leaves them at 0, and those zeros are still written to the item.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    // A non-numeric count throws NumberFormatException, which is caught below and
                    // turns the result into null.
                    viewCount = Integer.parseInt(jsonobject.getString("view_count"));
                    downloadCount = Integer.parseInt(jsonobject.getString("download_count"));
                    setCount = Integer.parseInt(jsonobject.getString("set_count"));
                    shareCount = Integer.parseInt(jsonobject.getString("share_count"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                adManager.reportError("Wallpaper4KDetailsActivity", "update_4k_stat", e.toString());
                return null;
            }
            return index;
        }

        @Override
        public final void onPostExecute(String index) {
            super.onPostExecute(index);
            if (index == null) return;
            // The index is the position captured when the request was sent, so a reply arriving
            // after a swipe updates the item it was for. The text views, however, show whichever
            // reply arrived last.
            int count = Integer.parseInt(index);

            wallpapers.get(count).downloadCount = downloadCount;
            wallpapers.get(count).viewCount = viewCount;
            wallpapers.get(count).setCount = setCount;
            wallpapers.get(count).shareCount = shareCount;
            tvWallpaperViews.setText(AdManager.formatBytes(wallpapers.get(count).viewCount));
            tvWallpaperDownloads.setText(AdManager.formatBytes(wallpapers.get(count).downloadCount));
            tvWallpaperSets.setText(AdManager.formatBytes(wallpapers.get(count).setCount));
            tvWallpaperShare.setText(AdManager.formatBytes(wallpapers.get(count).shareCount));
        }
    }

    @Override
    public final void onBackPressed() {
        // Once consent has been shown, back goes through AdManager, and its "back" callback case
        // calls finish.
        if (AppConfig.consentShown)
            adManager.showAdOrProceed(0, "back", true, false, AppConfig.upgradeRequired);
        else super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // When home/back arrow is clicked
        if (id == android.R.id.home) {
            // Routes the toolbar arrow through the same ad-aware back handling.
            onBackPressed();  // Simulate back button press
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the bytes to Pictures/Lumora/fileName, replacing any file of that name, and asks the
     * media scanner to index it. It then offers the file through a FileProvider content URI in a
     * share chooser. Any exception is reported through AdManager, and no chooser opens.
     */
    public static void shareImage(Wallpaper4KDetailsActivity activity, byte[] raw, String fileName) {
        try {
            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lumora");
            if (!path.exists()) {
                // The result of mkdirs is not checked. If the folder is missing, the write below
                // throws and is reported.
                path.mkdirs();
            }
            File imageFile = new File(path, fileName);
            // The stream is closed before the scan broadcast, so the scanner sees the complete
            // file.
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(raw);
                fos.flush();
            }
            Uri uri = Uri.fromFile(imageFile);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            Uri fileUri = FileProvider.getUriForFile(
                    activity,
                    "com.RaldaDex.ValentinesMessages.provider",
                    imageFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            Intent chooserIntent = Intent.createChooser(shareIntent, "Share Image");
            // Read and write access to the content URI is granted to each package that resolves
            // the chooser intent.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(
                    chooserIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            activity.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.adManager.reportError("Wallpaper4KDetailsActivity", "shareImage", e.toString());
        }
    }

    /**
     * The same write and media-scan steps as shareImage, with no share step. Failures are reported
     * through AdManager under the tag "savefileToStorage".
     */
    public static void saveFileToStorage(Wallpaper4KDetailsActivity activity, byte[] raw, String fileName) {
        try {
            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lumora");
            if (!path.exists()) {
                path.mkdirs();
            }
            File imageFile = new File(path, fileName);
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(raw);
                fos.flush();
            }
            Uri uri = Uri.fromFile(imageFile);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
            activity.adManager.reportError("Wallpaper4KDetailsActivity", "savefileToStorage", e.toString());
        }
    }

}
