/*
 * Shows the latest items in a grid, loaded from a URL built from AppConfig, and holds items with
 * vip 1 behind a reward dialog. onCreateView sets up the ad manager, the grid and the request,
 * then starts a LoadTask whose LatestLoadListener calls setupAdapter once AppConfig.upgradeItems
 * is filled; onResume rebinds when items are already present. A click either opens the item or
 * asks for a reward, and the ad callback opens it afterward. State is shared through static
 * AppConfig fields.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.SlideImageActivity;
import com.RaldaDex.wallpaper.greetings.Activity.SlideMesgActivity;
import com.google.android.gms.ads.BaseAdView;
import com.safedk.android.utils.Logger;

import app.adapter.CategoryAdapter;
import app.ads.AdManager;
import app.ads.AppConfig;
import callback.ActionListener;
import app.loader.LoadTask;
import model.UnlockedItem;

/**
 * Lists items from AppConfig.upgradeItems in a grid; items with vip 1 are opened only after a
 * reward, unless AdManager.containsPair already holds their category and file name.
 */
public final class LatestFragment extends Fragment {

    public CategoryAdapter adapter;
    public AdManager dataManager;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public ProgressDialog progressDialog;

    /**
     * Set on each click and read by the ad callback, which records the category and file name as
     * unlocked after a reward; they describe the last clicked item.
     */
    public int selectedVip = 0;
    public String selectedCategory, selectedFileName;

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.layout_latest, container, false);

        // testMode is static, so creating this view resets it for every reader of AppConfig.
        AppConfig.testMode = false;
        dataManager = new AdManager(getActivity(), new ActionListener() {
            @Override
            public void onAdFinished(int position, String status) {
                // "reward" records the unlock only when AppConfig.rewardEarned is set. All three
                // statuses open the item at the reported position, and other statuses are ignored.
                switch (status) {
                    case "reward":
                        if (AppConfig.rewardEarned) {
                            AppConfig.categories.add(new UnlockedItem(selectedCategory, selectedFileName));
                        }
                        // a finished reward also opens the item
                    case "Image":
                    case "Mesg":
                        openItem(LatestFragment.this, position);
                        break;
                }
            }

            @Override
            public void onStart() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getActivity().isInMultiWindowMode();
                    if (AppConfig.debugMode) {
                    }
                }
            }
        });

        // Ads load only when inlineAds is off; the span lookup below applies only when it is on.
        if (!AppConfig.inlineAds) {
            dataManager.loadAdsIntoView(layout);
        }

        // The defaults give 2 columns with a full-width cell after every 6, i.e. three rows of
        // tiles. Key "P" gives 3 columns with a full-width cell after every 9. premiumKey must not
        // be null.
        int spanPeriod = 6, columnCount = 2;
        if (AppConfig.premiumKey.equals("P")) {
            spanPeriod = 9;
            columnCount = 3;
            layoutManager = new GridLayoutManager(getActivity(), columnCount);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), columnCount);
        }
        if (AppConfig.inlineAds) {
            layoutManager.setSpanSizeLookup(new MessageSpanLookup(spanPeriod, columnCount));
        }

        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that item changes never resize it.
        recyclerView.setHasFixedSize(true);

        // URL Begin
        AppConfig.bannerAdUnit = AppConfig.primaryServerUrl + AppConfig.userId + AppConfig.email + "&latest=" + AppConfig.zone;
        // The URL starts with primaryServerUrl, which LatestLoadListener replaces after a failed
        // load. These appends add &ctype= with the premium key, then &vip and &auto.
        AppConfig.bannerAdUnit += ("&ctype=" + AppConfig.premiumKey + "&v" + "ip");
        AppConfig.bannerAdUnit += "&auto";
        // URL End

        new LoadTask(getActivity(), new LatestLoadListener(LatestFragment.this)).execute(AppConfig.bannerAdUnit);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter stays null until a load succeeds. The ad view is destroyed once and cleared, so
        // a later call skips it.
        if (adapter != null) {
            BaseAdView adView = adapter.adView;
            if (adView != null) {
                adView.destroy();
                adapter.adView = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items left from an earlier load are bound again; otherwise binding waits for
        // LatestLoadListener.
        if (AppConfig.upgradeItems != null) {
            setupAdapter();
        }
    }

    /**
     * Builds a new adapter over AppConfig.upgradeItems on each call. With no items it reports the
     * error and finishes the activity instead of showing an empty grid.
     */
    public final void setupAdapter() {

        if (dataManager.hasStoragePermission()) {
        }

        if (AppConfig.upgradeItems == null) {
            dataManager.reportError("Fragment_Latest", "SetAdapter", "LATEST_ITEM_NULL");
            getActivity().finish();
        } else {
            adapter = new CategoryAdapter(getActivity(), AppConfig.upgradeItems);
            adapter.listener = new CategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // The item is read at click time, so pos must still be a valid index in
                    // upgradeItems.
                    selectedVip = AppConfig.upgradeItems.get(pos).vip;
                    selectedCategory = AppConfig.upgradeItems.get(pos).category;
                    selectedFileName = AppConfig.upgradeItems.get(pos).fileName;

                    // Only vip 1 items not yet among the unlocked pairs go to the reward dialog;
                    // the early return leaves opening to the ad callback.
                    boolean match = AdManager.containsPair(selectedCategory, selectedFileName);
                    if (selectedVip == 1 && !match) {
                        dataManager.showRewardDialog(pos, "reward");
                        return;
                    }
                    openItem(LatestFragment.this, pos);
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Static so the ad callback can open items with the fragment passed in. It hands the whole
     * list to the slide screens and the clicked position as POSITION_ID.
     */
    public static void openItem(LatestFragment context, int pos) {

        // slideItems is set to the same list object, not a copy.
        AdManager.populateLists(AppConfig.upgradeItems);
        AppConfig.slideItems = AppConfig.upgradeItems;

        Intent i = null;
        // The same "P" key that chose three columns picks the image slider; any other key opens
        // messages.
        if (AppConfig.premiumKey.equals("P")) {
            i = new Intent(context.getActivity(), SlideImageActivity.class);
        } else {
            i = new Intent(context.getActivity(), SlideMesgActivity.class);
        }
        i.putExtra("POSITION_ID", pos);
        startActivityLogged(context, i);
    }

    /**
     * Logs the call before the null check, so a null intent is logged but never started.
     */
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
