/*
 * Shows saved favorites in a three-column grid. The list is loaded from FavoriteDatabase in
 * onCreateView and again on every onResume, and refreshList builds a new adapter each time with an
 * ItemHandler that points back to this fragment. The shared DatabaseHolder singleton is opened on
 * create and released on pause and on view destruction. On resume it is reopened only if it was
 * released. When the AdManager finishes with the "reward" tag, an unlocked item is recorded if a
 * reward was earned, and the slideshow then opens at the given position.
 */
package app.screens;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.SlideImageActivity;
import com.google.android.gms.ads.BaseAdView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

import app.adapter.FavoriteAdapter;
import app.ads.AdManager;
import app.ads.AppConfig;
import callback.ActionListener;
import database.FavoriteDatabase;
import model.GreetingItem;
import model.UnlockedItem;

public final class FavoritesFragment extends Fragment {
    public FavoriteAdapter adapter;
    /**
     * Refers to the DatabaseHolder.INSTANCE singleton; its released flag decides whether open or
     * release is needed.
     */
    public FavoriteDatabase.DatabaseHolder dbHolder;
    public FavoriteDatabase database;
    public TextView emptyView;
    public GridLayoutManager layoutManager;
    public AdManager adManager;
    public String selectedFileName;
    public String selectedCategory;
    public int selectedVip = 0;
    public RecyclerView recyclerView;
    public ArrayList<GreetingItem> items;

    /**
     * The items are handed to the slideshow through AppConfig.slideItems, and the slideshow opens at
     * position i.
     */
    public static void openSlideshow(FavoritesFragment favoritesFragment, int i) {
        AdManager.populateLists(favoritesFragment.items);
        AppConfig.slideItems = favoritesFragment.items;
        Intent intent = new Intent(favoritesFragment.getActivity(), SlideImageActivity.class);
        // The start index travels as the "POSITION_ID" int extra.
        intent.putExtra("POSITION_ID", i);
        startActivitySafely(favoritesFragment, intent);
    }

    public final void refreshList() {
        // The empty text shows only for an empty list and otherwise keeps its layout space.
        this.emptyView.setVisibility(this.items.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        // A new adapter is built on every refresh instead of updating the old adapter's data.
        FavoriteAdapter favoriteAdapter = new FavoriteAdapter(getActivity(), this.items);
        this.adapter = favoriteAdapter;
        favoriteAdapter.listener = new ItemHandler(this);
        this.recyclerView.setAdapter(favoriteAdapter);
    }

    /**
     * The adapter's click handler; the adapter reaches this fragment through it.
     */
    public static final class ItemHandler implements FavoriteAdapter.ItemClickCallback {
        public final FavoritesFragment fragment;

        public ItemHandler(FavoritesFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override // android.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_favorite, viewGroup, false);
        AppConfig.testMode = false;
        this.adManager = new AdManager(getActivity(), new ActionListener() {
            @Override // callback.ActionListener
            public final void onAdFinished(int i, String str) {
                // The slideshow opens whether or not a reward was earned; the item is recorded as
                // unlocked only when AppConfig.rewardEarned is set.
                if (str.equals("reward")) {
                    boolean rewarded = AppConfig.rewardEarned;
                    FavoritesFragment favoritesFragment = FavoritesFragment.this;
                    if (rewarded) {
                        AppConfig.categories.add(new UnlockedItem(favoritesFragment.selectedCategory, favoritesFragment.selectedFileName));
                    }
                    FavoritesFragment.openSlideshow(favoritesFragment, i);
                }
            }

            @Override // callback.ActionListener
            public final void onStart() {
                boolean multiWindowAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
                FavoritesFragment favoritesFragment = FavoritesFragment.this;
                if (multiWindowAvailable) {
                    favoritesFragment.getActivity().isInMultiWindowMode();
                }
                favoritesFragment.adManager.hasStoragePermission().booleanValue();
            }
        });
        this.emptyView = (TextView) inflate.findViewById(R.id.textView1);
        this.database = new FavoriteDatabase(getActivity());
        // The holder is a shared singleton, so opening it here affects every other user of it;
        // onPause and onDestroyView release it.
        FavoriteDatabase.DatabaseHolder databaseHolder = FavoriteDatabase.DatabaseHolder.INSTANCE;
        this.dbHolder = databaseHolder;
        databaseHolder.open(getActivity());
        getActivity();
        // Three columns, which matches the three-span width that BannerSpanSizeLookup gives every
        // tenth position.
        this.layoutManager = new GridLayoutManager(getActivity(), 3);
        if (AppConfig.inlineAds) {
            // With inlineAds set, every tenth position takes a full row (see
            // BannerSpanSizeLookup).
            this.layoutManager.setSpanSizeLookup(new BannerSpanSizeLookup());
        }
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);
        // The list is loaded and the adapter built before the banner check, because that check
        // uses the loaded item count.
        this.items = this.database.loadFavorites();
        refreshList();
        // Banner ads load only when there are more than five favorites and inlineAds is off. For
        // example, five favorites show no banner.
        if (this.items.size() > 5 && !AppConfig.inlineAds) {
            this.adManager.loadAdsIntoView(inflate);
        }
        return inflate;
    }

    @Override // android.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        FavoriteDatabase.DatabaseHolder databaseHolder = this.dbHolder;
        // released is checked first, so a holder that onPause already released is not released a
        // second time.
        if (!databaseHolder.released) {
            databaseHolder.release();
        }
        FavoriteAdapter favoriteAdapter = this.adapter;
        if (favoriteAdapter != null) {
            // The adapter's banner, if it has one, is destroyed and its reference dropped when the
            // view goes away.
            BaseAdView baseAdView = favoriteAdapter.adView;
            if (baseAdView != null) {
                baseAdView.destroy();
                favoriteAdapter.adView = null;
            }
        }
        onDestroy();
    }

    @Override // android.app.Fragment
    public final void onPause() {
        super.onPause();
        FavoriteDatabase.DatabaseHolder databaseHolder = this.dbHolder;
        if (!databaseHolder.released) {
            databaseHolder.release();
        }
    }

    @Override // android.app.Fragment
    public final void onResume() {
        super.onResume();
        // The list is reloaded from the database on every resume, so changes made while this
        // screen was paused show up on return.
        this.items = this.database.loadFavorites();
        refreshList();
        FavoriteDatabase.DatabaseHolder databaseHolder = this.dbHolder;
        // A null holder is replaced by the singleton and opened. An existing holder is reopened
        // only if it was released; otherwise the method returns early.
        if (databaseHolder == null) {
            databaseHolder = FavoriteDatabase.DatabaseHolder.INSTANCE;
            this.dbHolder = databaseHolder;
        } else if (!databaseHolder.released) {
            return;
        }
        databaseHolder.open(getActivity());
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
