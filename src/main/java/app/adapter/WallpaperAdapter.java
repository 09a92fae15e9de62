/*
 * Feeds a RecyclerView grid of wallpaper thumbnails, with an optional banner slot in every seventh
 * position. getItemViewType and getItemCount lay out the slots from AppConfig.inlineAds, and
 * onCreateViewHolder inflates an item or ad row. onBindViewHolder then either moves the single
 * shared AdView into the ad slot or maps the slot back to a list index and binds the thumbnail,
 * the VIP badge and the tap. All three read AppConfig.inlineAds on every call. If that flag
 * changes while the grid is shown, counts, types and indices no longer agree until the adapter is
 * refreshed.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AppConfig;

import com.RaldaDex.ValentinesMessages.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import model.WallpaperItem;

import java.util.List;

/**
 * The 4K wallpaper grid. When AppConfig.inlineAds is set, every seventh adapter slot (6, 13, 20,
 * ...) shows a banner across both columns (see GridSpanSizeLookup), so slots and list indices
 * differ.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder treats anything but ITEM as the
     * ad row.
     */
    private static final int ITEM = 0;
    private static final int AD_VIEW = 1;
    public final Context context;
    /**
     * Held by reference; the index passed to the click listener points into this same list.
     */
    public final List<WallpaperItem> items;
    /**
     * Read when a tap happens, not when a row is bound, so it can be set after the adapter is
     * attached.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * One banner shared by every ad slot and moved between them. The fragment destroys it when its
     * view goes.
     */
    public AdView adView;

    // Implemented by the grid's click handler; it gets the whole list and the tapped list index.
    public interface OnItemClickListener {
        /**
         * Receives the adapter's list and a list index, never a slot position.
         */
        void onItemClick(List list, int i);
    }

    /**
     * Looks up both views once per holder, so binds reuse them.
     */
    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView vipIcon;

        public WallpaperViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.item);
            vipIcon = view.findViewById(R.id.ivVIP);
        }
    }

    /**
     * Holds the empty frame that receives the shared banner.
     */
    public static final class WallpaperAdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public WallpaperAdViewHolder(@NonNull View view) {
            super(view);
            adContainer = view.findViewById(R.id.adView);
        }
    }

    /**
     * position is the fragment's page (0 active, any other pending); the list passed in is already
     * the one for that page.
     */
    public WallpaperAdapter(Context context, List<WallpaperItem> items, int position) {
        // Only the context and list are kept; the page argument does not change how rows are
        // built.
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Slots 0-5 are items, 6 an ad, 7-12 items, 13 an ad, and so on; with inlineAds off every
        // slot is an item.
        return AppConfig.inlineAds && position % 7 == 6 ? AD_VIEW : ITEM;
    }

    /**
     * One ad slot per full six items: 13 items give 13 + 2 = 15 slots, with ads at 6 and 13.
     */
    @Override
    public int getItemCount() {
        // Integer division drops a partial group: 5 items give 5 slots and no ad, while 12 give 14
        // slots ending on the ad at 13.
        return AppConfig.inlineAds ? items.size() + items.size() / 6 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach false takes the grid's layout params and leaves
        // attaching to RecyclerView.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM) {
            return new WallpaperViewHolder(inflater.inflate(R.layout.lsv_item_wallpaper, parent, false));
        }
        return new WallpaperAdViewHolder(inflater.inflate(R.layout.lsv_item_adview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WallpaperAdViewHolder) {
            FrameLayout container = ((WallpaperAdViewHolder) holder).adContainer;
            // Clears the frame first, including the banner if this holder last showed it, so it is
            // never added twice.
            container.removeAllViews();
            // The first ad slot bound creates and loads the one medium-rectangle banner; later ad
            // slots only move it, with no new request.
            if (adView == null) {
                adView = new AdView(context);
                adView.setAdUnitId(AdManager.BANNER_ID);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.loadAd(new AdRequest.Builder().build());
            } else if (adView.getParent() != null) {
                // A view can have only one parent, so the banner leaves its previous slot first.
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Ad rows carry no list item, so binding stops here.
            container.addView(adView);
            return;
        }
        // The cast holds because only ITEM view types create a WallpaperViewHolder.
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        // Maps a slot back to a list index by subtracting the ads before it: slot 14 becomes 12.
        final int index = AppConfig.inlineAds ? position - position / 7 : position;
        // For 13 items the last slot, 14, maps to index 12.
        WallpaperItem item = items.get(index);
        // A reward item shows the badge, greyed once it is unlocked.
        if (item.rewardType == 1) {
            viewHolder.vipIcon.setImageResource(item.unlocked ? R.drawable.ic_vip_inactive : R.drawable.ic_vip);
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        // Unlike category images, no versionText is added and spaces are not encoded. Glide drops
        // any earlier load on a recycled ImageView.
        Glide.with(context)
                .load(AppConfig.primaryServerUrl + item.thumbPath)
                .placeholder(R.drawable.placeholder_wall)
                .into(viewHolder.image);
        // setOnClickListener replaces the previous listener, so a recycled holder reports its new
        // item's index.
        viewHolder.image.setOnClickListener(v -> onItemClickListener.onItemClick(items, index));
    }
}
