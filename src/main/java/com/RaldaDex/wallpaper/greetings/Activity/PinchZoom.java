/*
 * Shows one image for zooming and panning: the URI comes from the "ZOOM_IMAGE_URI" intent extra
 * and Glide loads it into the image view, where the zoom buttons and a drag touch listener act on
 * it. A banner ad is loaded into the layout's ad views. Once consent has been shown, back presses
 * pass through AdManager, and the activity finishes when the "back" action is reported.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.RaldaDex.ValentinesMessages.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.ads.AdManager;
import app.ads.AppConfig;

import app.ui.DragTouchListener;
import app.ui.ZoomInListener;
import app.ui.ZoomOutListener;

import callback.ActionListener;

public class PinchZoom extends AppCompatActivity {
    public Uri imageUri;
    public AdManager appHelper;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinch_zoom);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.menu_zoom));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // This AdManager carries the callback; the activity finishes only when the reported
        // message is "back", and other messages are ignored.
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

        // A second AdManager with no callback only fills the on-screen ad views.
        AdManager adUtil = new AdManager(this);
        LinearLayout adView = findViewById(R.id.adView);

        FrameLayout flAdPlaceholder = findViewById(R.id.fl_adplaceholder);
        adUtil.loadAd(flAdPlaceholder, adView);

        ZoomControls zoomControls = findViewById(R.id.zoomControls);
        ImageView imageView = findViewById(R.id.imageView);
        zoomControls.setOnZoomInClickListener(new ZoomInListener(imageView));
        zoomControls.setOnZoomOutClickListener(new ZoomOutListener(imageView));
        imageView.setOnTouchListener(new DragTouchListener(imageView));

        Intent receivingIntent = getIntent();
        imageUri = receivingIntent.getParcelableExtra("ZOOM_IMAGE_URI");
        // Without a URI there is nothing to show, so the error is reported and the activity
        // finishes.
        if (imageUri != null) {
            RequestManager requestManager = Glide.with(this);
            requestManager.as(Drawable.class)
                    .load(imageUri)
                    .into(imageView);

        } else {
            appHelper.reportError("PinchZoom", "RunningApp", "mZoomImg_NULL");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Before consent has been shown, the default back handling runs directly.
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
