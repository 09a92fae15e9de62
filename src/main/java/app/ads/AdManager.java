/*
 * Runs the ad step that screens place before an action, plus shared helpers for banners,
 * navigation, errors, dialogs, overlay styling, timing, storage and formatting. showAdOrProceed
 * picks an app-open ad, an interstitial or nothing. Loading waits behind one shared dialog, and
 * failures can fall back to showMaxInterstitial or, for banners, a MAX native ad. State shared
 * between screens lives in static AppConfig fields: preloaded ads, the step counter, the fallback
 * flag, the error text and the slideshow arrays. One manager's preload can therefore serve another
 * manager's step. The ad and dialog methods cast context to Activity or open dialogs, so they need
 * an Activity-backed manager; reportError and the static helpers do not.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Privacy;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Settings;
import com.RaldaDex.wallpaper.greetings.Activity.NavigationDrawerMain;
import com.RaldaDex.wallpaper.wall4k.Activity.Activity4KWallpaper;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import callback.ActionListener;
import listeners.SplashAdListener;
import model.GreetingItem;
import model.UnlockedItem;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/**
 * The app's ad flow (app-open, interstitial, rewarded, the MAX fallback, banners and native ads)
 * and the small helpers the screens share. An ad step always ends in adCallback.onAdFinished with
 * the position and key it was given.
 */
public final class AdManager {
    /**
     * Ad unit ids used by the loads below; BANNER_ID also serves WallpaperAdapter's inline banner.
     */
    public static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000000",
            INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000001",
            REWARDED_ID = "ca-app-pub-0000000000000000/0000000002",
            APP_OPEN_ID = "ca-app-pub-0000000000000000/0000000003",
            MAX_INTERSTITIAL_ID = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID",
            MAX_NATIVE_ID = "YOUR_MAX_NATIVE_AD_UNIT_ID";
    /**
     * One static generator behind randomInt, randomTransparentColor and pickRandomStyle.
     */
    public static final Random random = new Random();
    /**
     * Maps a tag to its start time; recordTiming removes the entry when it logs, so each start is
     * logged at most once.
     */
    public static final HashMap<String, Long> timings = new HashMap<>();
    // Text colours and font families that pickRandomStyle draws from.
    public static final int[] COLORS = {Color.WHITE, 0xFFFFEB3B, 0xFFFF80AB, 0xFF80DEEA, 0xFFFFD54F, 0xFFB9F6CA};
    public static final String[] FONTS = {"sans-serif", "serif", "monospace", "sans-serif-condensed", "casual", "cursive"};

    /**
     * Backs every dialog, load and intent here; the ad steps also cast it to Activity.
     */
    public final Context context;
    /**
     * Null when built with the one-argument constructor, so only the helper methods can run on
     * such a manager.
     */
    public final ActionListener adCallback;
    public final SplashAdListener splashListener;
    /**
     * The loading dialog shown while an ad loads. Built on first use, so a manager made off the UI
     * thread (the loaders) or before onCreate (Activity_Consent) builds no dialog.
     */
    public ProgressDialog interstitialDialog;
    public AppOpenAd appOpenAd;

    /**
     * For helper-only use, such as adapters reporting errors.
     */
    public AdManager(Context context) {
        this(context, null, null);
    }

    public AdManager(Context context, ActionListener adCallback) {
        this(context, adCallback, null);
    }

    public AdManager(Context context, ActionListener adCallback, SplashAdListener splashListener) {
        this.context = context;
        this.adCallback = adCallback;
        this.splashListener = splashListener;
    }

    /**
     * The ad step before an action. Without interstitial it is the app-open ad. Otherwise every
     * maxAdsPerDay-th step (every minAdInterval-th when often) shows an interstitial, the preloaded
     * one or one loaded now; the other steps go straight on. fallback is kept in
     * AppConfig.isUpgradeRequired for the listeners: failed ads then fall back to MAX.
     */
    public void showAdOrProceed(int position, String key, boolean interstitial, boolean often, boolean fallback) {
        // onStart runs on every path, even when the step ends at once with no ad.
        adCallback.onStart();
        // A static field, so listeners still waiting from an earlier step read the latest step's
        // value.
        AppConfig.isUpgradeRequired = fallback;
        // The app-open path is always loaded fresh and never touches interstitialCount.
        if (!interstitial) {
            showLoading();
            AppOpenAd.load(context, APP_OPEN_ID, new AdRequest.Builder().build(), new AppOpenLoadListener(this, position, key));
            return;
        }
        // With every = 3 the counter runs 1, 2 (proceed), 3 (ad), 4, 5 (proceed), 6 (ad). Because
        // of short-circuiting, every <= 0 skips the increment and always proceeds.
        int every = often ? AppConfig.minAdInterval : AppConfig.maxAdsPerDay;
        if (every <= 0 || ++AppConfig.interstitialCount % every != 0) {
            adCallback.onAdFinished(position, key);
        } else if (AppConfig.interstitialAd != null) {
            AppConfig.interstitialAd.setFullScreenContentCallback(new InterstitialCloseListener(this, position, key));
            AppConfig.interstitialAd.show((Activity) context);
        } else {
            showLoading();
            InterstitialAd.load(context, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialLoadListener(this, position, key));
        }
    }

    /**
     * Same as showAdOrProceed, under another name.
     */
    public void dispatchAction(int position, String key, boolean interstitial, boolean often, boolean fallback) {
        showAdOrProceed(position, key, interstitial, often, fallback);
    }

    /**
     * Builds the dialog once and reuses it. It cannot be cancelled, so it stays until a load
     * callback dismisses it.
     */
    public void showLoading() {
        if (interstitialDialog == null) {
            interstitialDialog = new ProgressDialog(context, R.style.ProgressDialogStyle);
            interstitialDialog.setMessage("Loading Ad...");
            interstitialDialog.setIndeterminate(true);
            interstitialDialog.setCancelable(false);
        }
        interstitialDialog.show();
    }

    /**
     * Preloads an interstitial into AppConfig.interstitialAd for the next ad step.
     */
    public void loadInterstitial() {
        // Only a successful load writes the field; a failed preload leaves
        // AppConfig.interstitialAd as it was.
        InterstitialAd.load(context, INTERSTITIAL_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                AppConfig.interstitialAd = ad;
            }
        });
    }

    /**
     * Preloads a rewarded ad into AppConfig.rewardedAd for the reward dialog.
     */
    public void loadRewarded() {
        // As with interstitials, a failed preload leaves AppConfig.rewardedAd unchanged.
        RewardedAd.load(context, REWARDED_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                AppConfig.rewardedAd = ad;
            }
        });
    }

    /**
     * The MAX interstitial that failed Google ads fall back to; it ends in adCallback as they do.
     */
    public void showMaxInterstitial(final int position, final String key) {
        // A new MAX ad object is made per call and loaded now; nothing is preloaded for this path.
        showLoading();
        final MaxInterstitialAd maxAd = new MaxInterstitialAd(MAX_INTERSTITIAL_ID, (Activity) context);
        maxAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The dialog goes before the ad shows, so only load failure needs to dismiss it
                // otherwise.
                interstitialDialog.dismiss();
                maxAd.showAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                interstitialDialog.dismiss();
                // A load failure ends the step without an ad.
                adCallback.onAdFinished(position, key);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // The dialog was already dismissed in onAdLoaded, so this path only ends the step.
                adCallback.onAdFinished(position, key);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Closing the ad ends the step.
                adCallback.onAdFinished(position, key);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }
        });
        maxAd.loadAd();
    }

    /**
     * Offers a rewarded ad to unlock a VIP item. Watch runs showAd; Cancel leaves the item locked
     * and tells no one.
     */
    public void showRewardDialog(final int position, final String key) {
        new AlertDialog.Builder(context)
                .setTitle("Unlock VIP")
                .setMessage("Watch a short video to unlock this item.")
                .setPositiveButton("Watch", (dialog, which) -> showAd(position, key))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Shows the rewarded ad, loading one first when none is preloaded. A reward sets
     * AppConfig.rewardEarned (cleared here first), and adCallback then decides on the unlock.
     */
    public void showAd(final int position, final String key) {
        AppConfig.rewardEarned = false;
        // With nothing preloaded, a fresh load is stored and showAd runs again, which then finds
        // the ad and shows it.
        if (AppConfig.rewardedAd == null) {
            showLoading();
            RewardedAd.load(context, REWARDED_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    interstitialDialog.dismiss();
                    AppConfig.rewardedAd = ad;
                    showAd(position, key);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    interstitialDialog.dismiss();
                    // A failed load ends the step with AppConfig.rewardEarned still false.
                    adCallback.onAdFinished(position, key);
                }
            });
            return;
        }
        // The content callback is set before show so it receives the close and failure events.
        AppConfig.rewardedAd.setFullScreenContentCallback(new RewardedShowListener(this, position, key));
        AppConfig.rewardedAd.show((Activity) context, new RewardEarnedListener());
    }

    /**
     * A banner in bannerLayout; once a banner has failed (AppConfig.bannerFailed) the native ad
     * goes straight into container.
     */
    public void loadBanner(FrameLayout container, LinearLayout bannerLayout) {
        // Once the flag is set, every later call skips the banner request.
        if (AppConfig.bannerFailed) {
            loadNativeAd(container, bannerLayout);
            return;
        }
        // newBanner puts the AdView in the layout before its ad arrives.
        AdView adView = newBanner(bannerLayout);
        adView.setAdListener(new BannerLoadFailListener(this, adView, container, bannerLayout));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Like loadBanner, but always tries the banner first.
     */
    public void loadAd(FrameLayout container, LinearLayout bannerLayout) {
        AdView adView = newBanner(bannerLayout);
        adView.setAdListener(new BannerFallbackListener(this, adView, container, bannerLayout));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Size and unit id are set here, before any loadAd. The caller attaches its listener and then
     * loads.
     */
    public AdView newBanner(LinearLayout bannerLayout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_ID);
        bannerLayout.addView(adView);
        return adView;
    }

    /**
     * The banner for a screen whose layout holds fl_adplaceholder and adView.
     */
    public void loadAdsIntoView(View root) {
        // The layout's ids must be a FrameLayout and a LinearLayout, or the assignment to
        // loadBanner's parameters fails.
        loadBanner(root.findViewById(R.id.fl_adplaceholder), root.findViewById(R.id.adView));
    }

    /**
     * A MAX native ad in container, in place of the banner row.
     */
    public void loadNativeAd(FrameLayout container, LinearLayout bannerLayout) {
        // Hides the banner row so only the native ad's container shows.
        bannerLayout.setVisibility(View.GONE);
        MaxNativeAdLoader loader = new MaxNativeAdLoader(MAX_NATIVE_ID, context);
        loader.setNativeAdListener(new NativeAdContainerListener(container));
        loader.loadAd();
    }

    /**
     * Opens the screen named by key: gallery, act_4kwall, privacy or settings. Other keys do
     * nothing.
     */
    public void openActivityByKey(String key) {
        Class<?> screen;
        // A null key throws NullPointerException from the String switch.
        switch (key) {
            case "gallery":
                screen = NavigationDrawerMain.class;
                break;
            case "act_4kwall":
                screen = Activity4KWallpaper.class;
                break;
            case "privacy":
                screen = Activity_Privacy.class;
                break;
            case "settings":
                screen = Activity_Settings.class;
                break;
            default:
                return;
        }
        context.startActivity(new Intent(context, screen));
    }

    /**
     * Keeps the error in AppConfig.lastError and logs it. Safe off the UI thread.
     */
    public void reportError(String screen, String method, String error) {
        // Only the latest error is kept, for example "AdapterCategory/getView:
        // Glide_onLoadFailed:/a%20b.png".
        AppConfig.lastError = screen + "/" + method + ": " + error;
        Log.e("AdManager", AppConfig.lastError);
    }

    public void logError(String screen, String method, String error) {
        reportError(screen, method, error);
    }

    /**
     * A message with an OK button; with finish, OK also closes the screen.
     */
    public void showMessageDialog(String title, String message, final boolean finish) {
        // Not cancelable, so OK is the only way out; with finish set, context must be an Activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (finish) ((Activity) context).finish();
                })
                .show();
    }

    /**
     * Static and needs no manager, only a view attached to a window.
     */
    public static void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lays the message of AppConfig.slideItems at position over its image, in the middle, top or
     * bottom row by the item's layoutStyle. small is for grid cells.
     */
    public void bindItemView(boolean small, int position, ImageView image, LinearLayout middle, LinearLayout top,
                             LinearLayout bottom, TextView headline, TextView message, TextView headlineTop,
                             TextView messageTop, TextView headlineBottom, TextView messageBottom) {
        // position must be a valid index into AppConfig.slideItems.
        GreetingItem item = AppConfig.slideItems.get(position);
        int style = item.layoutStyle;
        boolean onTop = style == 2 || style == 3 || style == 6 || style == 7;
        // Style 1 takes the middle views, 2, 3, 6 and 7 the top ones, and any other value, such as
        // 4 or 0, the bottom ones.
        TextView h = style == 1 ? headline : onTop ? headlineTop : headlineBottom;
        TextView m = style == 1 ? message : onTop ? messageTop : messageBottom;
        applyLayoutStyle(item, h, m, style, top, bottom, middle);
        // In grid cells the top and bottom rows take 80% of the image width, as in SuggestAdapter.
        if (small && style > 1) {
            // With a 500 px wide image the rows get 400 px. Before the image is laid out, getWidth
            // is 0 and so are the rows.
            top.getLayoutParams().width = image.getWidth() * 8 / 10;
            bottom.getLayoutParams().width = image.getWidth() * 8 / 10;
        }
    }

    /**
     * Shows the row for style (1 middle; 2, 3, 6 and 7 top; any other bottom), hides the other two
     * and fills headline and message from item. Styles 6 to 9 show the headline alone.
     */
    public void applyLayoutStyle(GreetingItem item, TextView headline, TextView message, int style,
                                 LinearLayout top, LinearLayout bottom, LinearLayout middle) {
        boolean onTop = style == 2 || style == 3 || style == 6 || style == 7;
        LinearLayout row = style == 1 ? middle : onTop ? top : bottom;
        middle.setVisibility(row == middle ? View.VISIBLE : View.GONE);
        top.setVisibility(row == top ? View.VISIBLE : View.GONE);
        bottom.setVisibility(row == bottom ? View.VISIBLE : View.GONE);
        // Only the visible row gets the item's background colour.
        row.setBackgroundColor(item.backgroundColor);
        headline.setText(item.headline);
        headline.setTextColor(item.headlineColor);
        headline.setTypeface(Typeface.create(item.headlineFont, Typeface.BOLD));
        message.setText(item.message);
        message.setTextColor(item.bodyColor);
        message.setTypeface(Typeface.create(item.bodyFont, Typeface.NORMAL));
        // Style 7, for example, shows the top row with the headline alone.
        message.setVisibility(style >= 6 ? View.GONE : View.VISIBLE);
    }

    /**
     * The item columns in the order the slideshow arrays take them.
     */
    public static String[][] columns(ArrayList<GreetingItem> list) {
        // One row per field, each list.size() long; an empty list gives 16 empty arrays.
        String[][] c = new String[16][list.size()];
        for (int i = 0; i < list.size(); i++) {
            GreetingItem t = list.get(i);
            // This order sets each field's index, for example categoryId at 2 and headline at 8,
            // and both populate methods depend on it. Numbers turn into strings, while null String
            // fields stay null.
            String[] v = {t.category, t.fileName, t.categoryId, t.message, t.meaning, t.author,
                    String.valueOf(t.backgroundColor), String.valueOf(t.vip), t.headline, t.textFlag, t.orientation,
                    String.valueOf(t.layoutStyle), String.valueOf(t.headlineColor), String.valueOf(t.bodyColor),
                    t.headlineFont, t.bodyFont};
            // Turns item i's values into column i of every row.
            for (int k = 0; k < v.length; k++) c[k][i] = v[k];
        }
        return c;
    }

    /**
     * Fills the slideshow's parallel arrays (slideFileNames, slideCategories, ...) from list, one
     * entry per item.
     */
    public static void populateLists(ArrayList<GreetingItem> list) {
        // Each AppConfig array gets column k whatever its name says; adStrings, for example, holds
        // categoryId and helpStrings holds headline.
        String[][] c = columns(list);
        AppConfig.slideCategories = c[0];
        AppConfig.slideFileNames = c[1];
        AppConfig.adStrings = c[2];
        AppConfig.categoryStrings = c[3];
        AppConfig.dataStrings = c[4];
        AppConfig.errorStrings = c[5];
        AppConfig.filterStrings = c[6];
        AppConfig.bannerStrings = c[7];
        AppConfig.helpStrings = c[8];
        AppConfig.slideAutoImages = c[9];
        AppConfig.itemStrings = c[10];
        AppConfig.joinStrings = c[11];
        AppConfig.keyStrings = c[12];
        AppConfig.labelStrings = c[13];
        AppConfig.menuStrings = c[14];
        AppConfig.notifyStrings = c[15];
    }

    /**
     * The same columns for the suggestion items, in arrays of their own so that the slideshow's stay
     * as they are.
     */
    public static void populateAltLists(ArrayList<GreetingItem> list) {
        // Same column order as populateLists.
        String[][] c = columns(list);
        AppConfig.names = c[0];
        AppConfig.pages = c[1];
        AppConfig.gameIds = c[2];
        AppConfig.messages = c[3];
        AppConfig.queries = c[4];
        AppConfig.ratings = c[5];
        AppConfig.regions = c[6];
        AppConfig.featuredIds = c[7];
        AppConfig.headerNames = c[8];
        AppConfig.labels = c[9];
        AppConfig.jsonKeys = c[10];
        AppConfig.intervals = c[11];
        AppConfig.excludedIds = c[12];
        AppConfig.pendingText = c[13];
        AppConfig.dialogStrings = c[14];
        AppConfig.flowStrings = c[15];
    }

    /**
     * True when a reward has unlocked this pair (see AppConfig.categories).
     */
    public static boolean containsPair(String category, String fileName) {
        // Linear scan; Objects.equals lets a null field match only a null argument.
        for (UnlockedItem slot : AppConfig.categories) {
            if (Objects.equals(slot.category, category) && Objects.equals(slot.fileName, fileName)) return true;
        }
        return false;
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // randomInt(1, 6) draws nextInt(6), giving 0 to 5, and adds 1. max < min makes the bound
        // non-positive, and nextInt then throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    public static void warmUpRandom() {
        // Discards one value from the shared generator.
        random.nextInt();
    }

    public static int randomTransparentColor() {
        // Alpha 96 of 255 leaves the colour about 38% opaque.
        return Color.argb(96, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * A random overlay style: {Integer headline colour, Integer body colour, String headline font,
     * String body font}.
     */
    public Object[] pickRandomStyle() {
        // Each entry is drawn on its own, so headline and body can get the same colour or font.
        return new Object[]{COLORS[random.nextInt(COLORS.length)], COLORS[random.nextInt(COLORS.length)],
                FONTS[random.nextInt(FONTS.length)], FONTS[random.nextInt(FONTS.length)]};
    }

    /**
     * Moves the loaders to the other server host (and its key); the next call moves them back.
     */
    public static void toggleServerUrl() {
        // When the primary URL equals the backup, the next host is the tertiary one; any other
        // value, including the tertiary, switches to the backup. typeKey changes with the host.
        if (AppConfig.primaryServerUrl.equals(AppConfig.backupServerUrl)) {
            AppConfig.primaryServerUrl = AppConfig.tertiaryServerUrl;
            AppConfig.typeKey = AppConfig.url;
        } else {
            AppConfig.primaryServerUrl = AppConfig.backupServerUrl;
            AppConfig.typeKey = AppConfig.title;
        }
    }

    /**
     * Logs the time from a tag's "start" to its "end".
     */
    public static void recordTiming(String event, String tag) {
        // elapsedRealtime is monotonic, so wall-clock changes don't distort the timing.
        long now = SystemClock.elapsedRealtime();
        // Any event other than "start" counts as an end. An end with no start logs nothing, and a
        // second start overwrites the first.
        if (event.equals("start")) {
            timings.put(tag, now);
        } else if (timings.containsKey(tag)) {
            Log.d("Timing", tag + ": " + (now - timings.remove(tag)) + " ms");
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which reads as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether images may be written: always from API 30 and below API 23, else with
     * WRITE_EXTERNAL_STORAGE granted.
     */
    public Boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Passes the consent ("1" personalized, "0" not) to AdColony under GDPR.
     */
    public static void configureAdColonyConsent(String consent) {
        AdColony.setAppOptions(new AdColonyAppOptions().setGDPRRequired(true).setGDPRConsentString(consent));
    }

    public static byte[] readFileBytes(File file) throws IOException {
        // The size is read once before reading. A file shorter than that by the time it is read
        // makes readFully throw EOFException.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    /**
     * Writes the GIF into the gallery's Pictures folder under fileName.
     */
    public static void saveGifToGallery(Context context, byte[] bytes, String fileName) throws IOException {
        Uri uri;
        OutputStream out;
        // From API 29 the file goes through MediaStore into Pictures; earlier versions write the
        // file path directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A failed insert becomes an IOException so callers handle it like a write failure.
            if (uri == null) throw new IOException("MediaStore insert failed: " + fileName);
            out = context.getContentResolver().openOutputStream(uri);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The mkdirs result is not checked; a missing folder shows up as a FileOutputStream
            // failure.
            dir.mkdirs();
            File file = new File(dir, fileName);
            uri = Uri.fromFile(file);
            out = new FileOutputStream(file);
        }
        // The stream is closed on both paths, even when the write throws.
        try (OutputStream o = out) {
            o.write(bytes);
        }
        // Below API 29 the media scanner must be told about the new file before the gallery shows
        // it; MediaStore inserts are already indexed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    /**
     * A short count: 999, 1.2K, 3.4M.
     */
    public static String formatBytes(long count) {
        if (count < 1000) return String.valueOf(count);
        // 1234 gives exp 1 and 1.234, printed as "1.2K"; 3,400,000 gives exp 2 and prints "3.4M".
        // The unit letter is exp - 1 into "KMGTPE".
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format(Locale.US, "%.1f%c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }
}
