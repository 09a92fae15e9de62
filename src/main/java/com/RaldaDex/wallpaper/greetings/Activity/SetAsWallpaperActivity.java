/*
 * Shows an image in a crop view and sets a bitmap as the home-screen wallpaper. onCreate reads the
 * "WALLPAPER_IMAGE_URI" extra, has Glide load it as a bitmap into BitmapLoadCallback, and wires
 * the set button to SetWallpaperClickListener. setWallpaper is the static step that scales a
 * bitmap to the display and applies it. progressDialog and appHelper are public fields read by
 * that step, and setWallpaper expects progressDialog to exist before it is called.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.RaldaDex.ValentinesMessages.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import callback.ActionListener;

import app.ads.AdManager;
import app.ads.AppConfig;

import app.ui.BitmapLoadCallback;
import app.ui.HomeScreenSuccessRunnable;
import app.ui.SetWallpaperClickListener;

import java.io.IOException;

import com.edmodo.cropper.CropImageView;

public class SetAsWallpaperActivity extends AppCompatActivity {
    public Uri wallpaperUri;
    public CropImageView cropView;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public final CharSequence[] screenOptions = {" Home Screen ", " Lock Screen ", " Both Screen "};
    public AlertDialog optionsDialog;
    public AdManager appHelper;

    /**
     * Scales the bitmap to exactly the display's pixel size without keeping its aspect ratio, so a
     * 1000x1000 bitmap on a 1080x2400 display becomes 1080x2400. On API 24 and up it is set for
     * the home screen only (FLAG_SYSTEM); older versions use the single-argument setBitmap.
     */
    public static void setWallpaper(SetAsWallpaperActivity activity, Bitmap bitmap) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.getDesiredMinimumWidth();
                wallpaperManager.getDesiredMinimumHeight();
                wallpaperManager.suggestDesiredDimensions(width, height);
                wallpaperManager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
            } else {
                wallpaperManager.setBitmap(scaledBitmap);
            }

            // Reached only when setBitmap succeeded; the success step runs 2 seconds later on the
            // current thread's looper.
            new Handler().postDelayed(new HomeScreenSuccessRunnable(activity), 2000L);
        } catch (IOException e) {
            e.printStackTrace();
            activity.appHelper.reportError("SetAsWallapperActivity", "setWallpaperToHomeScreen", e.toString());
        }
        // Runs on both paths, so the progress dialog closes after success or failure;
        // progressDialog must not be null here.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_as_wallpaper);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setaswallpaper));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // This AdManager carries the callback: it finishes on the "back" message and ignores
        // others.
        appHelper = new AdManager(this, new ActionListener() {
            @Override
            public void onAdFinished(int actionId, String message) {
                if ("back".equals(message)) {
                    finish();
                }
            }

            @Override
            public void onStart() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isInMultiWindowMode();
                }

            }

        });

        // A separate AdManager with no callback fills the on-screen ad views.
        AdManager adUtil = new AdManager(this);
        LinearLayout adView = findViewById(R.id.adView);
        FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        adUtil.loadAd(fl_adplaceholder, adView);

        Intent receivedIntent = getIntent();
        wallpaperUri = receivedIntent.getParcelableExtra("WALLPAPER_IMAGE_URI");
        cropView = findViewById(R.id.CropImageView);
        CoordinatorLayout bgLayout = findViewById(R.id.bgLayout);

        // The request is typed to Bitmap and handed to BitmapLoadCallback on the main thread.
        if (wallpaperUri != null) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this)
                    .asBitmap()
                    .load(wallpaperUri);
            requestBuilder.into(new BitmapLoadCallback(this));

        } else {
            // finish() does not return early, so the set button below is still wired even without
            // an image.
            appHelper.reportError("SetAsWallpaper", "RunningApp", "mImguri_NULL");
            finish();
        }

        ImageView btn = findViewById(R.id.button_set);
        btn.setOnClickListener(new SetWallpaperClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Before consent has been shown, the default back handling closes the activity.
        if (AppConfig.consentShown) {
            appHelper.dispatchAction(0, "back", true, false, AppConfig.upgradeRequired);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is treated as a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
