/*
 * Runs the home screen. It builds an AdManager whose ActionListener turns a finished ad flow's
 * selection key into the next screen: the gallery, the 4K wallpaper screen, or a slide view of the
 * "today" image. It loads a banner, and it preloads interstitial and rewarded ads only when
 * AppConfig.visible is false. It fetches the "today" image with Glide from a URL built from
 * AppConfig fields and keeps a launch-count rating prompt in shared preferences. Back presses and
 * the exit menu item open an exit dialog that carries a text ad or a native ad.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.RaldaDex.ValentinesMessages.R;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.bumptech.glide.Glide;

import callback.ActionListener;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.NativeAdContainerListener;

import rating.AppRater;

import app.ui.ImageLoadListener;
import app.ui.TodayClickListener;

public class Activity_Home extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate. Before that it is null, and onClick, showExitDialog and setupNativeAd
     * all dereference it, so none of them may run earlier.
     */
    public AdManager controller;
    public RelativeLayout todayLayout;
    public ProgressBar todayProgress;
    public Button galleryButton, messageButton, wallpaperButton, shareButton;
    public TextView todayText;
    /**
     * Expects a dialog whose content view is already set, because it looks up adView and
     * fl_adplaceholder inside it. With exit-dialog ads on, it loads a MAX native ad into the
     * placeholder frame through NativeAdContainerListener. With them off, it hides both the frame
     * and its wrapper.
     */
    public void setupNativeAd(Dialog popDialog) {
        LinearLayout l = popDialog.findViewById(R.id.adView);
        FrameLayout fb = popDialog.findViewById(R.id.fl_adplaceholder);
        if(AppConfig.exitDialogAds) {
            MaxNativeAdLoader loader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", controller.context);
            loader.setNativeAdListener(new NativeAdContainerListener(fb));
            loader.loadAd();
        } else {
            fb.setVisibility(View.GONE);
            l.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.debugMode) {
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The listener is the only place where a selection key becomes navigation. The keys this
        // file passes to showAdOrProceed are "gallery" and "4kwall".
        this.controller = new AdManager(this, new ActionListener() {
                @Override
                public void onStart() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        isInMultiWindowMode();
                        if (AppConfig.debugMode) {
                        }
                    }
                }
                @Override
                public void onAdFinished(int mode, String selection) {
                    // Switching on a String throws NullPointerException if selection is null.
                    // Unknown keys fall through and do nothing.
                    switch (selection) {
                        case "gallery":
                        case "open":
                            controller.openActivityByKey("gallery");
                            break;
                        case "today":
                            // get All List
                            AdManager.populateLists(AppConfig.emailItems);
                            // Assigns a reference, so slideItems and emailItems become the same
                            // list object once populateLists has filled it. premiumKey is forced
                            // to "P" before the slide screen opens.
                            AppConfig.slideItems = AppConfig.emailItems;
                            AppConfig.itemList = AppConfig.zoneItems;
                            AppConfig.premiumKey = "P";
                            Intent intent = new Intent(Activity_Home.this, SlideImageActivity.class);
                            // The mode argument reaches SlideImageActivity as the POSITION_ID
                            // extra.
                            intent.putExtra("POSITION_ID", mode);
                            startActivity(intent);
                            break;
                        case "4kwall":
                            controller.openActivityByKey("act_4kwall");
                    }
                }
            });
        // Interstitial and rewarded ads are preloaded only when visible is false. The banner
        // loads either way.
        if (!AppConfig.visible) {
            controller.loadInterstitial();
            controller.loadRewarded();
        }
        // The banner goes into the main layout's placeholders whatever the visible flag says.
        LinearLayout l = findViewById(R.id.adView);
        FrameLayout fb = findViewById(R.id.fl_adplaceholder);
        controller.loadBanner(fb, l);
        this.galleryButton = findViewById(R.id.button_gallery);
        this.wallpaperButton = findViewById(R.id.button_wallpaper);
        this.messageButton = findViewById(R.id.button_message);
        this.shareButton = findViewById(R.id.button_share);
        this.galleryButton.setOnClickListener(this);
        this.messageButton.setOnClickListener(this);
        this.wallpaperButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        ImageView offlineImageView = findViewById(R.id.banner);
        this.todayLayout = findViewById(R.id.rl_today);

        this.todayProgress = findViewById(R.id.pb_today);
        // With ads enabled, the static banner image is hidden and the "today" block is filled.
        // Otherwise the block and its spinner are hidden and todayText stays null.
        if (AppConfig.adsEnabled) {
            offlineImageView.setVisibility(View.GONE);
            this.todayText = findViewById(R.id.tv_today);
            // Only a retryCount of 1 picks a greeting by time of day. Any other value gets the
            // fixed text.
            if (AppConfig.retryCount == 1) {
                // Landscape always gets the fixed text.
                boolean isLandscape = controller.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isLandscape) this.todayText.setText("Today Selection");
                else {
                    // Hours 5 to 11 give today_gm, 12 to 16 give today_ga, and 17 to 19 give
                    // today_ge. Everything else, 20 to 23 and 0 to 4, gives today_gn. For example,
                    // hour 17 fails the first test and passes the third, so it shows today_ge.
                    int hour = AppConfig.currentHour;
                    if (hour >= 5 && hour < 12) this.todayText.setText(R.string.today_gm);
                    else if (hour >= 12 && hour < 17) this.todayText.setText(R.string.today_ga);
                    else if (hour >= 17 && hour < 20) this.todayText.setText(R.string.today_ge);
                    else this.todayText.setText(R.string.today_gn);
                }
            } else this.todayText.setText("Today Selection");
            this.todayProgress.setVisibility(View.VISIBLE);
            LinearLayout l_auto = findViewById(R.id.ll_auto);
            TextView tv_head = findViewById(R.id.img_headline);
            TextView tv_mesg = findViewById(R.id.img_mesg);
            LinearLayout l_autoTop = findViewById(R.id.ll_autoTop);
            TextView tv_headt = findViewById(R.id.img_headlineTop);
            TextView tv_mesgt = findViewById(R.id.img_mesgTop);
            LinearLayout l_autoBottom = findViewById(R.id.ll_autoBottom);
            TextView tv_headb = findViewById(R.id.img_headlineBottom);
            TextView tv_mesgb = findViewById(R.id.img_mesgBottom);
            // Only index 0 of each slide array is used. An empty array throws
            // ArrayIndexOutOfBoundsException, and a null todayType throws on the equals call
            // below.
            String todayType = AppConfig.slideAutoImages[0];
            String todayFolder = AppConfig.slideCategories[0];
            String todayFile = AppConfig.slideFileNames[0];
            ImageView imageView = findViewById(R.id.iv_today);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String todayUrl;
            // Type "N" hides all three text overlays and builds the path with titleText. Every
            // other type builds it with tokenText and leaves the overlays to ImageLoadListener.
            // Either way the URL is primaryServerUrl, then the segment, then the folder, "/" and
            // the file name.
            if (todayType.equals("N")) {
                l_auto.setVisibility(View.GONE);
                l_autoTop.setVisibility(View.GONE);
                l_autoBottom.setVisibility(View.GONE);
                todayUrl = AppConfig.primaryServerUrl + AppConfig.titleText + todayFolder + "/" + todayFile;
            } else todayUrl = AppConfig.primaryServerUrl + AppConfig.tokenText + todayFolder + "/" + todayFile;
            // centerCrop here matches the scale type set above. The listener receives every
            // overlay view so it can fill them once loading ends.
            Glide.with(this).load(todayUrl).listener(new ImageLoadListener(this, todayType, imageView, l_auto, l_autoTop, l_autoBottom, tv_head, tv_mesg, tv_headt, tv_mesgt, tv_headb, tv_mesgb)).centerCrop().into(imageView);
            imageView.setOnClickListener(new TodayClickListener(this));
        } else {
            this.todayLayout.setVisibility(View.GONE);
            this.todayProgress.setVisibility(View.GONE);
        }
        // In test mode the dialog shows on every launch and no counters change. This method
        // commits nothing in that branch.
        boolean isTestMode = this.getResources().getBoolean(R.bool.appirator_test_mode);
        SharedPreferences prefs = this.getSharedPreferences(this.getPackageName() + ".appirater", MODE_PRIVATE);

        Log.i("AppiRater DONT_SHOW", String.valueOf(prefs.getBoolean("dontshow", false)));
        Log.i("AppiRater RATE_CLICKED", String.valueOf(prefs.getBoolean("rateclicked", false)));
        // && binds tighter than ||, so this reads as isTestMode || (!dontshow && !rateclicked).
        // Outside test mode, one earlier decline or rate tap stops all later prompts.
        if (isTestMode || !prefs.getBoolean("dontshow", false) && !prefs.getBoolean("rateclicked", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            Log.i("AppiRater MARKET_URL", "" + Uri.parse(String.format(this.getString(R.string.appirator_market_url), this.getPackageName())));
            Log.i("AppiRater APP_NAME", this.getString(R.string.app_name));
            if (isTestMode) {
                AppRater.showRateDialog(this, editor);
            } else {
                // Each missing key defaults to 0. A date_firstlaunch of 0 means no first launch
                // has been recorded yet.
                long count = prefs.getLong("launch_count", 0L);
                Log.i("AppiRater COUNT", String.valueOf(count));
                long eventCount = prefs.getLong("event_count", 0L);
                long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
                long date_reminder_pressed = prefs.getLong("date_reminder_pressed", 0L);

                try {
                    PackageManager packageManager = this.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
                    int versionCode = packageInfo.versionCode;
                    Log.i("AppiRater VERSIONCODE", String.valueOf(versionCode));
                    // A new app version starts the counters again
                    if (prefs.getInt("versioncode", 0) != versionCode) {
                        editor.putLong("event_count", 0L);
                        count = 0L;
                        eventCount = 0L;
                    }
                    editor.putInt("versioncode", versionCode);
                } catch (Exception error) {

                }

                // The increment comes before the threshold test, so the very first launch counts
                // as 1. With a threshold of 3, the third launch is the first one that can prompt.
                ++count;

                editor.putLong("launch_count", count);
                if (date_firstLaunch == 0L) {
                    date_firstLaunch = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", date_firstLaunch);
                }

                if (count >= (long)this.getResources().getInteger(R.integer.appirator_launches_until_prompt)) {

                    int launchesUntilPrompt = this.getResources().getInteger(R.integer.appirator_launches_until_prompt);
                    Log.i("AppiRater LAUNCH", String.valueOf(launchesUntilPrompt));

                    // The first three multiplications run in int and the final 1000L makes the
                    // product long. For example, 7 days gives 604,800 seconds, which becomes
                    // 604,800,000 ms.
                    long millisecondsToWait = this.getResources().getInteger(R.integer.appirator_days_until_prompt) * 24 * 60 * 60 * 1000L;
                    // Either enough time since the first launch or enough recorded events is
                    // enough to allow the prompt.
                    if (System.currentTimeMillis() >= date_firstLaunch + millisecondsToWait || eventCount >= (long)this.getResources().getInteger(R.integer.appirator_events_until_prompt)) {
                        // Once the reminder has been pressed, the prompt waits a further
                        // days_before_reminding from that moment instead of from the first launch.
                        if (date_reminder_pressed != 0L) {
                            long reminderTimeoutInMilliseconds = this.getResources().getInteger(R.integer.appirator_days_before_reminding) * 24 * 60 * 60 * 1000L;
                            if (System.currentTimeMillis() >= date_reminder_pressed + reminderTimeoutInMilliseconds) {
                                AppRater.showRateDialog(this, editor);
                            }
                        } else {
                            AppRater.showRateDialog(this, editor);
                        }
                    }
                }

                // Writes the launch count, first-launch date and version code synchronously,
                // whether or not a dialog was shown.
                editor.commit();
            }
        }

    }

    /**
     * Type 1 uses the text-ad layout and type 2 uses the native-ad layout. Any other value picks
     * one at random through randomInt(1, 2), and any draw other than 1 gets the native layout. The
     * content view must be set before the ad helpers and the button lookups, because they all
     * search inside it.
     */
    public void showExitDialog() {
        final Dialog popDialog = new Dialog(this);
        int dialogType = AppConfig.exitDialogType;
        switch(dialogType) {
            case 1:
                popDialog.setContentView(R.layout.custom_exit_dialog);
                this.showTextAd(popDialog);
                break;
            case 2:
                popDialog.setContentView(R.layout.custom_exit_dialog_banner);
                this.setupNativeAd(popDialog);
                break;
            default:
                dialogType = this.controller.randomInt(1, 2);
                if (dialogType == 1) {
                    popDialog.setContentView(R.layout.custom_exit_dialog);
                    this.showTextAd(popDialog);
                } else {
                    popDialog.setContentView(R.layout.custom_exit_dialog_banner);
                    this.setupNativeAd(popDialog);
                }
        }

        Button b_yes = (Button)popDialog.findViewById(R.id.button_yes);
        Button b_no = (Button)popDialog.findViewById(R.id.button_no);
        b_yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Finishing first and then calling System.exit(0) ends the whole process, not
                    // just this screen.
                    Activity_Home.this.finish();
                    System.exit(0);
                }
            });
        b_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popDialog.cancel();
                }
            });
        popDialog.show();
    }

    /**
     * The text ad shows only when ads are enabled and both privacyText and tertiaryText are
     * non-null. It displays privacyText as the title and backupText as the body, and a tap opens
     * tertiaryText as a URI with ACTION_VIEW. Otherwise the ad area is hidden.
     */
    public void showTextAd(Dialog dialog) {
        RelativeLayout l = dialog.findViewById(R.id.dialog_ads);
        if (AppConfig.exitDialogAds && AppConfig.privacyText != null && AppConfig.tertiaryText != null) {
            TextView tv_title = dialog.findViewById(R.id.text_ads_title);
            TextView tv_desc = dialog.findViewById(R.id.text_ads_body);
            LinearLayout adsbox = dialog.findViewById(R.id.ads_box);
            tv_title.setText(AppConfig.privacyText);
            tv_desc.setText(AppConfig.backupText);
            adsbox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent adIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.tertiaryText));
                        Activity_Home.this.startActivity(adIntent);
                    }
                });
        } else l.setVisibility(View.GONE);
    }

    /**
     * Back never leaves directly; it always goes through the exit dialog.
     */
    public void onBackPressed() {
        this.showExitDialog();
    }

    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_gallery:
                AppConfig.premiumKey = "P";
                this.controller.showAdOrProceed(0, "gallery", true, false, AppConfig.upgradeRequired);
                break;
            case R.id.button_message:
                AppConfig.premiumKey = "M";
                this.controller.showAdOrProceed(0, "gallery", true, false, AppConfig.upgradeRequired);
                break;
            case R.id.button_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // The shared text is the share_app string, a newline, the app name in quotes, a
                // newline, then AppConfig.version.
                String text = "" + this.getResources().getString(R.string.share_app) + "\n\"" + this.getResources().getString(R.string.app_name) + "\"\n" + AppConfig.version;
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                this.startActivity(Intent.createChooser(shareIntent, "Share link!"));
                break;
            case R.id.button_wallpaper:
                this.controller.showAdOrProceed(0, "4kwall", true, false, AppConfig.upgradeRequired);
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        // The home item is hidden because this activity is the home screen itself.
        menu.findItem(R.id.menu_home).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_exit:
                this.showExitDialog();
                break;
            case R.id.menu_shareapp:
                String shareText = "" + this.getResources().getString(R.string.share_app) + "\n\"" + this.getResources().getString(R.string.app_name) + "\"\n" + AppConfig.version;
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra("android.intent.extra.TEXT", shareText);
                this.startActivity(Intent.createChooser(sharingIntent, "Share link!"));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

}
