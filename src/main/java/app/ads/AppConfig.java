/*
 * Keeps the app's shared settings and ad state as static fields, so all classes read and write one
 * process-wide copy without passing it around. The full-screen ad listeners read isUpgradeRequired
 * and debugMode to choose between showing, falling back and finishing. They also write
 * rewardEarned, interstitialAd and rewardedAd. The banner listeners write bannerFailed,
 * ConsentManager writes personalizationStatus, and HttpPoster takes its timeouts from timeoutMs.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import model.WallpaperItem;
import model.GreetingItem;
import model.Category;
import model.UnlockedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AppConfig implements Serializable {

    public static ArrayList<Category> vipItems;
    public static ArrayList<GreetingItem> upgradeItems;
    public static ArrayList<GreetingItem> showAdsItems;
    public static ArrayList<GreetingItem> slideItems;
    public static String[] slideCategories;
    public static String[] slideFileNames;
    public static ArrayList<GreetingItem> itemList;

    public static final ArrayList<UnlockedItem> categories = new ArrayList<>();

    public static String payStrings, version, zone, token, email, userId, keys, options;
    public static String[] bannerStrings, filterStrings, labelStrings, notifyStrings,
            errorStrings, menuStrings, adStrings, dataStrings, helpStrings,
            itemStrings, threadStrings, slideAutoImages, categoryStrings, keyStrings;

    /**
     * Starts as PERSONALIZED. ConsentManager overwrites it with the status it receives, but for
     * an unknown status outside the EEA.
     */
    public static String personalizationStatus = "PERSONALIZED";
    /**
     * When debugMode is true, AppOpenLoadListener keeps a loaded app-open ad without showing it
     * and reports the placement finished at once.
     */
    public static boolean firstLaunch = true, debugMode;
    public static boolean exitDialogAds, inlineAds, visible;
    public static int exitDialogType;
    public static int sessionCount, maxAdsPerDay = 6, minAdInterval = 2;
    public static String typeKey = "J", fallbackUrl, query, primaryServerUrl = "https://app.example";
    public static long lastShownTime;
    public static boolean running = false;
    public static String premiumKey = "P";
    /**
     * RewardEarnedListener sets this to true when a reward is granted.
     */
    public static boolean rewardEarned;
    public static String titleText = "", urlText = "", versionText = "";
    public static int count, launchCount;
    public static String title, url, message, gameMode, billId;
    public static double price, rate;

    public static String payText, verifyText, noneText, tertiaryText = "https://mirror.example";
    public static int columnCount;
    public static String backupServerUrl = "https://app.example";

    public static String[] consentStatus, versionTexts;
    public static int consentAttempts;
    public static boolean adsEnabled = true;
    public static boolean sessionActive;
    public static String bannerAdUnit, interstitialAdUnit, rewardedAdUnit;
    public static boolean consentShown;
    /**
     * Both banner listeners set this when the AdMob banner fails to load, just before asking
     * AdManager for a native ad in its place.
     */
    public static boolean bannerFailed;
    /**
     * InterstitialCloseListener clears this to null on dismissal, before AdManager loads the next
     * interstitial.
     */
    public static InterstitialAd interstitialAd;
    /**
     * RewardedShowListener clears this to null on dismissal, before loadRewarded fetches a
     * replacement.
     */
    public static RewardedAd rewardedAd;
    public static String privacyText;
    public static List<WallpaperItem> policyList;
    public static final ArrayList<WallpaperItem> pendingPolicies = new ArrayList<>();
    public static final ArrayList<WallpaperItem> activePolicies = new ArrayList<>();

    public static String lastError = "";
    public static String tokenText = "";
    public static String lastMessage = "", deviceId, userIdText = "";
    public static int retryCount;

    public static boolean tabSelected;
    public static String[] gameIds, regions, names, ratings,
            labels, pages, queries, jsonKeys, messages, intervals, headerNames, featuredIds, excludedIds, pendingText;
    /**
     * Picks the failure path of the full-screen ad listeners. True hands the placement to
     * AdManager's fallback (showMaxInterstitial, or showRewardDialog for rewarded ads). False
     * reports the placement finished.
     */
    public static boolean isUpgradeRequired;
    public static String[] dialogStrings, flowStrings;
    public static int interstitialCount, rewardedCount;
    public static boolean zoneError;
    /**
     * HttpPoster uses timeoutMs for both the connect and the read timeout, in milliseconds, so
     * 5000 gives each stage up to five seconds.
     */
    public static int versionCode = 19, timeoutMs = 5000;
    public static ArrayList<GreetingItem> emailItems, zoneItems;
    public static String[] joinStrings;
    public static String adUnitTitle, backupText, countryCode, eventName, gameId, orderKey, versionName,
            tertiaryServerUrl;
    public static int appVersionCode, currentHour;
    public static boolean logEnabled, releaseBanner, showAds, testMode, upgradeRequired;
}
