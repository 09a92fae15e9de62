/*
 * Robolectric tests of the ad flow across the splash, home, drawer and category screens. They
 * check that app-open and interstitial ads run before the navigation they guard, that failed loads
 * and failed shows still navigate, that recycling ad slots keeps the shared banner attached, and
 * that banners or native ads fill their slots. tapOnAdTurn sets the interstitial counter and
 * asserts that no activity starts at once. Each test then idles until the next activity starts.
 * The static failLoads and failShows flags on MobileAds force failures.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_CategoryItem;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Home;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Splash;
import com.RaldaDex.wallpaper.greetings.Activity.NavigationDrawerMain;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.CategoryAdapter;
import app.adapter.FavoriteAdapter;
import app.screens.CategoryFragment;
import testutil.AppTestBase;

public class AdManagerTest extends AppTestBase {
    /** Taps a category row on the interstitial's turn; the ad step must hold the navigation back. */
    static AdManager tapOnAdTurn(NavigationDrawerMain main) {
        CategoryFragment category = (CategoryFragment) main.currentFragment;
        ListView list = category.categoryList;
        texts(list, R.id.txt_allphotos_categty);
        // Putting the counter one short of minAdInterval makes this tap the interstitial's turn,
        // whatever taps came before.
        AppConfig.interstitialCount = AppConfig.minAdInterval - 1;
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap must not start an activity synchronously; navigation has to wait for the ad step
        // to end.
        assertNull(shadowOf(main).peekNextStartedActivity());
        return category.adManager;
    }

    @Test
    public void appOpenAndInterstitialAdsComeAndGoBeforeTheNavigationTheyGuard() {
        Activity_Splash splash = launch(Activity_Splash.class);
        // By the time splash navigates, it must hold an app-open ad and must not be showing its
        // interstitial dialog.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNotNull(splash.splashHelper.appOpenAd);
        assertFalse(splash.splashHelper.interstitialDialog.isShowing());
        NavigationDrawerMain main = startMain(startNext(splash, Activity_Home.class));

        // Home preloads an interstitial; once it has been used on the ad turn, a different
        // non-null one must replace it.
        InterstitialAd preloaded = AppConfig.interstitialAd;
        assertNotNull(preloaded);
        tapOnAdTurn(main);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertNotSame(preloaded, AppConfig.interstitialAd);
        assertNotNull(AppConfig.interstitialAd);
        startNext(main, Activity_CategoryItem.class);

        // With nothing preloaded, the tap shows interstitialDialog while an ad loads, and the
        // dialog must be gone by the time navigation happens.
        AppConfig.interstitialAd = null;
        AdManager ads = tapOnAdTurn(main);
        assertTrue(ads.interstitialDialog.isShowing());
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertFalse(ads.interstitialDialog.isShowing());
        startNext(main, Activity_CategoryItem.class);
    }

    @Test
    public void failedAdLoadsAndShowsStillProceed() {
        // With every load failing, the banner failure is recorded in AppConfig.bannerFailed, and
        // the ad turn still navigates without leaving the dialog up.
        MobileAds.failLoads = true;
        NavigationDrawerMain main = startMain();
        assertTrue(AppConfig.bannerFailed);
        AppConfig.interstitialAd = null;
        AdManager ads = tapOnAdTurn(main);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertFalse(ads.interstitialDialog.isShowing());
        startNext(main, Activity_CategoryItem.class);

        // the interstitial loads on the tap, then fails to show
        MobileAds.failLoads = false;
        MobileAds.failShows = true;
        // Only show failures are forced here; startNext then finding the category activity shows
        // that a failed show still lets navigation proceed.
        tapOnAdTurn(main);
        startNext(main, Activity_CategoryItem.class);
    }

    @Test
    public void recyclingAnOlderAdSlotLeavesTheSharedBannerInTheNewerOne() {
        Activity_Home home = startHome();
        // Both adapters start empty and are bound directly at the ad positions with view type 1,
        // so no data rows are involved.
        AppConfig.premiumKey = "P";
        AppConfig.inlineAds = true; // slots 9 and 19 are ads
        AppConfig.releaseBanner = true;
        CategoryAdapter category = new CategoryAdapter(home, new ArrayList<>());
        FavoriteAdapter favorite = new FavoriteAdapter(home, new ArrayList<>());
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : Arrays.asList(category, favorite)) {
            RecyclerView.ViewHolder older = adapter.createViewHolder(new FrameLayout(home), 1);
            RecyclerView.ViewHolder newer = adapter.createViewHolder(new FrameLayout(home), 1);
            adapter.bindViewHolder(older, 9);
            adapter.bindViewHolder(newer, 19);
            // Recycling the older holder must not pull the single shared banner out of the newer
            // slot, which was bound last.
            adapter.onViewRecycled(older);
            AdView banner = adapter == category ? category.adView : favorite.adView;
            assertNotNull(banner);
            // The banner's parent must be the newer row's adView container, not the older row or
            // no parent at all.
            assertSame(newer.itemView.findViewById(R.id.adView), banner.getParent());
        }
    }

    @Test
    public void bannersAndNativeAdsFillTheirSlots() {
        NavigationDrawerMain main = startMain();
        CategoryFragment category = (CategoryFragment) main.currentFragment;
        ViewGroup banner = category.getView().findViewById(R.id.adView);
        // The banner slot holds an AdView whose single child is the loaded ad.
        assertEquals(1, ((AdView) banner.getChildAt(0)).getChildCount());

        AppConfig.bannerFailed = true; // once a banner has failed, screens take the native ad
        Activity_CategoryItem items = openCategory(main, category.categoryList, 0);
        ViewGroup slot = items.findViewById(R.id.fl_adplaceholder);
        // Once bannerFailed is set, the category screen fills fl_adplaceholder with an AppLovin
        // native view and hides the banner container.
        assertTrue(slot.getChildAt(0) instanceof MaxNativeAdView);
        assertEquals(View.GONE, items.findViewById(R.id.adView).getVisibility());
    }
}
