/*
 * Feeds a grid of saved greeting items and inserts an ad cell after every nine items when
 * AppConfig.inlineAds is set. getItemViewType and getItemCount fix where the ads sit, and
 * onBindViewHolder turns an adapter position into a list index for bindFavoriteItem. Ad cells
 * share one AdMob banner that moves between containers and fall back to a MAX native ad through
 * FavoriteAdLoadListener. Item clicks act on the FavoritesFragment reached through listener,
 * choosing between a rewarded ad and the slideshow, and onViewRecycled pauses or destroys the
 * banner when the cell holding it is recycled.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.screens.FavoritesFragment;

import com.RaldaDex.ValentinesMessages.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import model.GreetingItem;

import java.util.ArrayList;

/**
 * Grid of saved items. When AppConfig.inlineAds is set, every tenth adapter slot (9, 19, 29, ...)
 * shows an ad instead of an item, so adapter positions and list indices differ.
 */
public final class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created per adapter from the activity; used for overlay text in bindItemView and for
     * reporting image-load failures.
     */
    public final AdManager analytics;
    /**
     * Latest native ad placed by a FavoriteAdLoadListener, which destroys the previous one before
     * storing the next.
     */
    public MaxAd nativeAd;

    /**
     * Overwritten with a new loader on every fallback load, so it refers to the loader created
     * most recently.
     */
    public MaxNativeAdLoader nativeAdLoader;
    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int AD_VIEW = 1;
    /**
     * The same list object the constructor receives; bindFavoriteItem indexes it by list index and
     * publishes it to AppConfig.slideItems.
     */
    public final ArrayList<GreetingItem> items;
    public final Activity activity;
    /**
     * The single banner shared by all ad cells: built on the first ad bind, moved into each later
     * ad cell, and null before that and after onViewRecycled destroys it.
     */
    public AdView adView;
    /**
     * Must be a FavoritesFragment.ItemHandler, because the click handler casts it to reach the
     * fragment; any other implementation fails there with ClassCastException.
     */
    public ItemClickCallback listener;

    // Implemented by the favorites screen's click handler
    public interface ItemClickCallback {
    }

    /**
     * Caches the image cell's views once per holder; the overlay headline and message views are
     * filled by AdManager.bindItemView.
     */
    public static final class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView vipIcon;
        public final LinearLayout autoLayout;
        public final LinearLayout autoTopLayout;
        public final LinearLayout autoBottomLayout;
        public final TextView headline;
        public final TextView message;
        public final TextView headlineTop;
        public final TextView messageTop;
        public final TextView headlineBottom;
        public final TextView messageBottom;
        public FavoriteViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.item);
            vipIcon = view.findViewById(R.id.ivVIP);
            TextView testView = view.findViewById(R.id.tv_test);
            autoLayout = view.findViewById(R.id.ll_auto);
            autoTopLayout = view.findViewById(R.id.ll_autoTop);
            autoBottomLayout = view.findViewById(R.id.ll_autoBottom);
            headline = view.findViewById(R.id.img_headline);
            message = view.findViewById(R.id.img_mesg);
            headlineTop = view.findViewById(R.id.img_headlineTop);
            messageTop = view.findViewById(R.id.img_mesgTop);
            headlineBottom = view.findViewById(R.id.img_headlineBottom);
            messageBottom = view.findViewById(R.id.img_mesgBottom);
        }
    }
    /**
     * Holds the FrameLayout that receives either the shared banner or a native ad view.
     */
    public static final class FavoriteAdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;
        public FavoriteAdViewHolder(@NonNull View view) {
            super(view);
            adContainer = view.findViewById(R.id.adView);
            TextView testView = view.findViewById(R.id.tv_test);
        }
    }
    /**
     * Keeps the activity for ad, Glide and loader calls and builds a new AdManager around it.
     */
    public FavoriteAdapter(Activity activity, ArrayList<GreetingItem> items) {
        this.activity = activity;
        this.items = items;
        this.analytics = new AdManager(activity);
    }
    @Override
    public int getItemViewType(int position) {
        if (AppConfig.inlineAds) {
            // Slot 29 gives 29 % 10 == 9 and is an ad; slot 30 gives 0 and is an item.
            if (position % 10 == 9) {
                return AD_VIEW;
            } else {
                return ITEM;
            }
        }
        return ITEM;
    }
    @Override
    public int getItemCount() {
        if (AppConfig.inlineAds) {
            // One ad per full group of nine items: 25 items give 25 + 2 = 27 slots with ads at 9
            // and 19, and the last seven items get no trailing ad.
            int total = items.size() + items.size() / 9;
            return total;
        } else {
            int total = items.size();
            return total;
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_recycle_image_small, parent, false);
            return new FavoriteViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_adview, parent, false);
            return new FavoriteAdViewHolder(v);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final int viewType = getItemViewType(position);
        
        if (viewType == ITEM) {
            // A holder that is not an image cell is left unbound here.
            if (holder instanceof FavoriteViewHolder) {
                if (AppConfig.inlineAds) {
                    // Removes the ads before this slot: adapter position 35 has 35 / 10 = 3 ads
                    // before it and shows items.get(32).
                    position -= position / 10;
                }
                bindFavoriteItem(holder, position);
            }
        } else {
            // Handle ad view binding
            final FavoriteAdViewHolder adHolder = (FavoriteAdViewHolder) holder;
            // The banner path runs unless AppConfig.bannerFailed is set; in that case each ad bind
            // goes straight to a MAX native ad.
            if (!AppConfig.bannerFailed) {
                // Clears any native ad or leftover view that this reused container may still hold.
                adHolder.adContainer.removeAllViews();
                // The first ad bind builds the shared medium-rectangle banner inside this cell and
                // starts its load; later binds reuse that instance.
                if (adView == null) {
                    final AdRequest adRequest = new AdRequest.Builder() .build();
                    adView = new AdView(activity);
                    adView.setAdUnitId(AdManager.BANNER_ID);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adHolder.adContainer.addView(adView);
                    adView.loadAd(adRequest);
                    // On failure the fallback targets the adHolder captured when the banner was
                    // built, and the native view replaces whatever that container holds once it
                    // loads.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError error) {
                            super.onAdFailedToLoad(error);
                            // Fall back to an AppLovin native ad
                            FrameLayout container = adHolder.adContainer;
                            nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_AD_UNIT_ID", activity);
                            nativeAdLoader.setNativeAdListener(new FavoriteAdLoadListener(FavoriteAdapter.this, container));
                            nativeAdLoader.loadAd();
                        }
                    });
                } else {

                    // A View can have only one parent, so the banner is detached from its previous
                    // cell; addView would throw IllegalStateException otherwise.
                    ViewGroup adViewParent = (ViewGroup) adView.getParent();
                    if (adViewParent != null) {
                        adViewParent.removeView(adView);
                    }

                    // Undoes the pause applied by onViewRecycled when releaseBanner is off.
                    adView.resume();
                    adHolder.adContainer.addView(adView);
                }
            } else {

                // Each bind on this path builds a new loader and overwrites nativeAdLoader; the
                // listener later destroys the previous nativeAd through this newest loader.
                FrameLayout container2 = adHolder.adContainer;
                nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_AD_UNIT_ID", activity);
                nativeAdLoader.setNativeAdListener(new FavoriteAdLoadListener(this, container2));
                nativeAdLoader.loadAd();
            }
        }
    }
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        
        // Only ad cells hold ad resources, so item cells need no cleanup here.
        if (holder instanceof FavoriteAdViewHolder) {
            final FavoriteAdViewHolder adHolder = (FavoriteAdViewHolder) holder;
            // The shared banner may have moved on to a newer cell that is still on screen.
            final boolean showsBanner = adView != null && adView.getParent() == adHolder.adContainer;
            
            // Clean up ad views
            adHolder.adContainer.removeAllViews();
            
            // Handle banner ad cleanup
            if (showsBanner) {
                // With releaseBanner off, the banner stays paused for the next ad bind to resume;
                // with it on, it is destroyed and nulled, so the next ad bind builds and loads a
                // new one.
                if (!AppConfig.releaseBanner) {
                    adView.pause();
                } else {
                    adView.destroy();
                    adView = null;
                }
            }
        }
    }
    /**
     * Shows one saved item as an image cell; position here is the list index from
     * onBindViewHolder.
     */
    public void bindFavoriteItem(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
        GreetingItem item = items.get(position);
        final String textFlag = item.textFlag;
        final String category = item.category.replace(" ", "%20");
        // Spaces become %20 because both names go into the image URL.
        final String fileName = item.fileName.replace(" ", "%20");
        if (item.vip == 1) {
            // The unlock check uses the raw names, not the encoded ones, and matches the check in
            // the click handler below.
            if (AdManager.containsPair(item.category, item.fileName)) {
                viewHolder.vipIcon.setImageResource(R.drawable.ic_vip_inactive);
            } else {
                viewHolder.vipIcon.setImageResource(R.drawable.ic_vip);
            }
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        StringBuilder path = new StringBuilder();
        // "N" builds server + urlText + category + "/" + fileName; any other value builds server +
        // tokenText + category + userIdText + fileName and leaves the overlays to bindItemView.
        if (textFlag.equals("N")) {
            // Hidden explicitly because a reused holder may still show overlays set for an earlier
            // "Y" item.
            viewHolder.autoLayout.setVisibility(View.GONE);
            viewHolder.autoTopLayout.setVisibility(View.GONE);
            viewHolder.autoBottomLayout.setVisibility(View.GONE);
            path.append(AppConfig.primaryServerUrl);
            path.append(AppConfig.urlText);
            path.append(category);
            path.append("/");
            path.append(fileName);
        } else {
            path.append(AppConfig.primaryServerUrl);
            path.append(AppConfig.tokenText);
            path.append(category);
            path.append(AppConfig.userIdText);
            path.append(fileName);
        }
        

        String imgPath = path.toString();

        // Loads a 10% thumbnail first, shows the placeholder meanwhile, skips the fade and caches
        // both source and resized data on disk.
        Glide.with(activity)
             .load(imgPath)
             .thumbnail(0.1f)
             .dontAnimate()
             .placeholder(R.drawable.placeholder_wall)
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .listener(new RequestListener<Drawable>() {
                 @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Overlays are filled only for "Y" and only once the image is ready, and
                    // AppConfig.slideItems is pointed at this adapter's list at the same moment.
                    if (textFlag.equals("Y")) {
                        AppConfig.slideItems = items;
                        analytics.bindItemView(true, position, viewHolder.image, viewHolder.autoLayout, viewHolder.autoTopLayout, viewHolder.autoBottomLayout, viewHolder.headline, viewHolder.message, viewHolder.headlineTop, viewHolder.messageTop, viewHolder.headlineBottom, viewHolder.messageBottom);
                    }
                    // Returning false lets Glide still put the drawable into the ImageView.
                    return false;
                }

                @Override
                public final boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                    analytics.reportError("AdapterFavorite", "ShowRecycleviewImage", "Glide_onLoadFailed:" + fileName);
                    // Returning false leaves the target to Glide's own failure handling after the
                    // error is reported.
                    return false;
                }
             })
             .into(viewHolder.image);
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the list index captured at bind time and indexes fragment.items, so
                // that list must be in the same order as items for the right entry to be picked.
                FavoritesFragment fragment = ((FavoritesFragment.ItemHandler) listener).fragment;
                // The selected VIP flag, category and file name are written to the fragment in
                // raw, unencoded form before either branch runs.
                fragment.selectedVip = fragment.items.get(position).vip;
                fragment.selectedCategory = fragment.items.get(position).category;
                fragment.selectedFileName = fragment.items.get(position).fileName;
                boolean unlocked = AdManager.containsPair(fragment.selectedCategory, fragment.selectedFileName);
                // Locked VIP items require a rewarded ad first
                if (fragment.selectedVip == 1 && !unlocked) {
                    // showAd gets the list index and the "reward" kind, and no slideshow opens
                    // from here on this branch.
                    fragment.adManager.showAd(position, "reward");
                } else {
                    // Non-VIP items and unlocked VIP items open the slideshow at the list index.
                    FavoritesFragment.openSlideshow(fragment, position);
                }
            }
        });
    }
}
