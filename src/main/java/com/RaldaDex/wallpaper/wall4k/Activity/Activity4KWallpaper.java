/*
 * Shows a full-screen wallpaper grid in a ViewPager that has a single page, under a toolbar with
 * an up arrow. onCreate first creates the AdManager, then sets up the toolbar. Next it may load a
 * banner, and last it attaches the pager adapter, which creates the WallpaperGridFragment.
 */
package com.RaldaDex.wallpaper.wall4k.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.RaldaDex.ValentinesMessages.R;

import callback.ActionListener;

import app.ads.AdManager;
import app.ads.AppConfig;

import java.util.Objects;

import wallpaper.WallpaperGridFragment;

public class Activity4KWallpaper extends AppCompatActivity {

    public AdManager adManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_4kwallpaper_notab);

        // AdManager gets this activity and a listener. onStart guards the multi-window query, and
        // onAdFinished ignores the result.
        adManager = new AdManager(Activity4KWallpaper.this, new ActionListener() {
            @Override
            public void onStart() {
                // isInMultiWindowMode exists only from API 24, so the version check keeps older
                // devices from calling it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    isInMultiWindowMode();
                }
            }

            @Override
            public void onAdFinished(int errorCode, String msg) {

            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar_4kwall);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Fails at once with a NullPointerException if no action bar was installed, rather than
        // later at setDisplayHomeAsUpEnabled.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The banner loads only when inlineAds is false; otherwise the placeholder stays empty.
        if(!AppConfig.inlineAds) {
            LinearLayout linearLayout = findViewById(R.id.adView);
            FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
            adManager.loadBanner(adPlaceholder, linearLayout);
        }
        WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.container_4kwall);
        viewPager.setAdapter(pagerAdapter);
        // With a count of one, page 0 is the only page that can be shown.
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Static, so the adapter holds no reference to the activity. The FragmentManager passed in
     * owns the fragments it creates.
     */
    public static final class WallpaperPagerAdapter extends FragmentPagerAdapter {

        public WallpaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public final int getCount() {
            return 1;
        }

        @NonNull
        @Override
        public final Fragment getItem(int position) {
            // Each call builds a new fragment whose "pos" argument is the page index. With
            // getCount returning 1, that index is always 0.
            Fragment fragment = new WallpaperGridFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back key. The call then falls through to the
            // superclass, which supplies the return value.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
