/*
 * Feeds a RecyclerView of greeting items from a shared list and mixes in ad cells at fixed
 * intervals when AppConfig.inlineAds is set. getItemViewType and getItemCount decide which adapter
 * positions are ads, onCreateViewHolder picks an image or message layout by AppConfig.premiumKey,
 * and onBindViewHolder subtracts the ad slots before a position to get the list index for
 * bindCategoryItem or bindMessageItem. Ad cells share one AdMob banner that is moved between
 * containers, and fall back to a MAX native ad through CategoryAdLoadListener when the banner
 * fails or AppConfig.bannerFailed is set. onViewRecycled pauses or destroys that banner when the
 * cell holding it is recycled.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AppConfig;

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
 * Category list that shows image cells when AppConfig.premiumKey is "P" and message cells
 * otherwise. With AppConfig.inlineAds set, ads take every tenth slot for "P" and every seventh
 * slot otherwise.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the constructor receives; indices into it are list indices, not adapter
     * positions, and bindCategoryItem also publishes it to AppConfig.slideItems.
     */
    public final ArrayList<GreetingItem> items;
    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int AD_VIEW = 1;
    public final Activity activity;
    /**
     * Called with list indices, ad slots already removed; it must be set before any cell is
     * clicked, because both click handlers call it directly.
     */
    public OnItemClickListener listener;
    /**
     * Created per adapter from the activity; used for the overlay text in bindItemView and for
     * reporting image-load failures.
     */
    public final AdManager analytics;
    /**
     * Latest native ad placed by a CategoryAdLoadListener; that listener destroys the previous one
     * before storing the next.
     */
    public MaxAd nativeAd;

    /**
     * Overwritten with a new loader on every fallback load, so it refers to the loader created
     * most recently.
     */
    public MaxNativeAdLoader nativeAdLoader;
    /**
     * Set by both bind methods to the item just bound, so it names only the last bound cell, not
     * the visible or clicked one.
     */
    public GreetingItem currentItem;
    /**
     * The single banner shared by all ad cells: built on the first ad bind and then moved into
     * whichever ad cell binds next; null before that and again after onViewRecycled destroys it.
     */
    public AdView adView;
    
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the views of the image layout once per holder; the headline and message views of the
     * middle, top and bottom overlays are filled by AdManager.bindItemView.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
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
        public CategoryViewHolder(@NonNull View view) {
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
     * Caches the text and background box of the message layout used when premiumKey is not "P".
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;
        public final RelativeLayout messageBox;
        public MessageViewHolder(@NonNull View view) {
            super(view);
            messageText = view.findViewById(R.id.item);
            messageBox = view.findViewById(R.id.msgbox);
            TextView testView = view.findViewById(R.id.tv_test);
        }
    }
    /**
     * Holds the FrameLayout that receives either the shared banner or a native ad view.
     */
    public static final class CategoryAdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;
        public CategoryAdViewHolder(@NonNull View view) {
            super(view);
            adContainer = view.findViewById(R.id.adView);
            TextView testView = view.findViewById(R.id.tv_test);
        }
    }
    /**
     * Keeps the activity for ad, Glide and loader calls and builds a new AdManager around it.
     */
    public CategoryAdapter(Activity activity, ArrayList<GreetingItem> items) {
        this.activity = activity;
        this.items = items;
        this.analytics = new AdManager(activity);
    }
    @Override
    public int getItemViewType(int position) {
        // Position 19 in "P" mode gives 19 % 10 == 9 and is an ad; otherwise position 20 gives 20
        // % 7 == 6 and is an ad. Without inline ads every position is an item.
        if (AppConfig.inlineAds) {
            if (AppConfig.premiumKey.equals("P")) {
                if (position % 10 == 9) {
                    return AD_VIEW;
                } else {
                    return ITEM;
                }
            } else {
                if (position % 7 == 6) {
                    return AD_VIEW;
                } else {
                    return ITEM;
                }
            }
        }
        return ITEM;
    }
    @Override
    public int getItemCount() {
        if (AppConfig.inlineAds) {
            int total;
            // Each full group of 9 items ("P") or 6 items gets one ad after it: 20 items give 20 +
            // 2 = 22 slots for "P" (ads at 9 and 19) and 20 + 3 = 23 otherwise (ads at 6, 13 and
            // 20); a trailing partial group gets no ad.
            if (AppConfig.premiumKey.equals("P")) {
                total = items.size() + items.size() / 9;
            } else {
                total = items.size() + items.size() / 6;
            }
            return total;
        } else {
            return items.size();
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder class chosen here is what onBindViewHolder tests with instanceof to pick the
        // binder and the ad spacing.
        if (viewType == ITEM) {
            if (AppConfig.premiumKey.equals("P")) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_recycle_image_small, parent, false);
                return new CategoryViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_recycle_mesg, parent, false);
                return new MessageViewHolder(v);
            }
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_adview, parent, false);
            return new CategoryAdViewHolder(v);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Recomputed from the position instead of read from the holder, so it follows the current
        // AppConfig values.
        final int viewType = getItemViewType(position);
        
        if (viewType == ITEM) {
            if (holder instanceof CategoryViewHolder) {
                if (AppConfig.inlineAds) {
                    // Removes the ads before this slot to get the list index: adapter position 23
                    // has 23 / 10 = 2 ads before it and shows items.get(21).
                    position -= position / 10;
                }
                bindCategoryItem(holder, position);
            } else {
                if (AppConfig.inlineAds) {
                    // Same with blocks of 7: position 15 has 15 / 7 = 2 ads before it, giving list
                    // index 13.
                    position -= position / 7;
                }
                bindMessageItem(holder, position);
            }
        } else {
        final CategoryAdViewHolder adHolder = (CategoryAdViewHolder) holder;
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
                            nativeAdLoader.setNativeAdListener(new CategoryAdLoadListener(CategoryAdapter.this, container));
                            nativeAdLoader.loadAd();
                        }
                    });
                } else {

                    // A View can have only one parent, so the banner is detached from the cell it
                    // last sat in; addView would throw IllegalStateException otherwise.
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
                nativeAdLoader.setNativeAdListener(new CategoryAdLoadListener(this, container2));
                nativeAdLoader.loadAd();
            }
        }
    }
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only ad cells hold ad resources, so item cells need no cleanup here.
        if (holder instanceof CategoryAdViewHolder) {
            final CategoryAdViewHolder adHolder = (CategoryAdViewHolder) holder;
            // The shared banner may have moved on to a newer slot that is still on screen.
            final boolean showsBanner = adView != null && adView.getParent() == adHolder.adContainer;

            // Emptying the container also detaches the banner if it was here, so the next ad bind
            // finds it without a parent.
            adHolder.adContainer.removeAllViews();

            // Acts only when this cell held the banner; pausing or destroying it while another
            // cell shows it would blank that cell.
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
     * Shows one list item as an image cell; position here is the list index worked out in
     * onBindViewHolder.
     */
    public void bindCategoryItem(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        currentItem = items.get(position);
        final String textFlag = currentItem.textFlag;
        // Spaces become %20 because both names go into the image URL; these encoded forms are also
        // what containsPair receives below.
        final String category = currentItem.category.replace(" ", "%20");
        final String fileName = currentItem.fileName.replace(" ", "%20");
        // VIP items show a badge, the inactive icon once containsPair reports the pair as unlocked
        // and the active one otherwise; non-VIP items hide it.
        if (currentItem.vip == 1) {
            if (AdManager.containsPair(category, fileName)) {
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
                    // Overlays are filled only for "Y" and only after the image is ready, and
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
                    analytics.reportError("AdapterItemCategory", "ShowRecycleviewImage", "Glide_onLoadFailed:" + fileName);
                    // Returning false leaves the target to Glide's own failure handling after the
                    // error is reported.
                    return false;
                }
             })
             .into(viewHolder.image);
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the list index captured at bind time, so the listener gets an index
                // into items, not the adapter position.
                listener.onItemClick(position);
            }
        });
    }
    /**
     * Shows one list item as a quoted message preview on the item's background colour.
     */
    public void bindMessageItem(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final MessageViewHolder messageHolder = (MessageViewHolder) holder;
        currentItem = items.get(position);
        final String mesg = "❝ " + currentItem.message + "❞";
        // Previews longer than 50 characters, quote marks included, are cut to the first 50 plus "
        // ...": a 60-character message is 63 characters with its marks and shows only 50 of them,
        // losing the closing mark.
        final String sMesg = mesg.length() > 50 ? mesg.substring(0, 50) + " ..." : mesg;
        messageHolder.messageBox.setBackgroundColor(currentItem.backgroundColor);
        messageHolder.messageText.setText(sMesg);
        messageHolder.messageBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets the list index captured at bind time, the same as for image cells.
                listener.onItemClick(position);
            }
        });
    }
}
