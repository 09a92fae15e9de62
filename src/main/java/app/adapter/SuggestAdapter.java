/*
 * Feeds a RecyclerView from a list of GreetingItem, picking one of two row layouts for the whole
 * list from the static AppConfig.premiumKey. In "P" mode each row is an image that Glide loads
 * from a URL built from AppConfig parts and the item's category and file name, with an optional
 * badge and a text overlay that AdManager fills. In any other mode each row is a quoted message
 * card with an optional author line and a background colour. onCreateViewHolder and
 * onBindViewHolder both read the same static key, so if it changes while rows are shown, a holder
 * inflated from one layout is bound as the other. Taps in both modes pass the holder's layout
 * position to the ItemClickListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.AppConfig;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import listener.ItemClickListener;
import model.GreetingItem;

/**
 * Binds each GreetingItem either as an image item or as a text message card, chosen by
 * AppConfig.premiumKey. Both forms share SuggestViewHolder.
 */
public final class SuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Built once per adapter from the context; binds use it to lay out the text overlay and to
     * report failed image loads.
     */
    public final AdManager helper;
    public final ArrayList<GreetingItem> items;
    public final ItemClickListener listener;
    /**
     * Overwritten with the item at the bound position on every onBindViewHolder call, so it holds
     * only the most recently bound item, not the one a later tap refers to.
     */
    public GreetingItem currentItem;

    public SuggestAdapter(Context context, ArrayList<GreetingItem> items, ItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.helper = new AdManager(context);
    }

    /**
     * Holds views from both row layouts; findViewById returns null for ids the inflated layout
     * lacks, so only the fields of the active mode can be used.
     */
    public static final class SuggestViewHolder extends RecyclerView.ViewHolder {
        public final TextView author;
        public final RelativeLayout background;
        public final TextView message;
        public final ImageView image;
        public final ImageView vipIcon;
        public final LinearLayout autoLayout;
        public final LinearLayout autoTopLayout;
        public final LinearLayout autoBottomLayout;
        public final TextView headline;
        public final TextView messageText;
        public final TextView headlineTop;
        public final TextView messageTop;
        public final TextView headlineBottom;
        public final TextView messageBottom;

        public SuggestViewHolder(View view) {
            super(view);
            this.image = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.img_item);
            this.message = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.mesg_item);
            this.background = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.mesg_bg);
            this.author = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.mesg_author);
            this.vipIcon = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.ivVIP);
            this.autoLayout = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.ll_auto);
            this.autoTopLayout = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.ll_autoTop);
            this.autoBottomLayout = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.ll_autoBottom);
            this.headline = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.img_headline);
            this.messageText = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.img_mesg);
            this.headlineTop = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.img_headlineTop);
            this.messageTop = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.img_mesgTop);
            this.headlineBottom = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.img_headlineBottom);
            this.messageBottom = view.findViewById(com.RaldaDex.ValentinesMessages.R.id.img_mesgBottom);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflaterFrom;
        int layoutId;
        // A null key is set to "P" here, so the image layout is chosen, and onBindViewHolder,
        // which calls equals on the key without a null check, finds it set.
        if (AppConfig.premiumKey == null) {
            AppConfig.premiumKey = "P";
        }
        if (AppConfig.premiumKey.equals("P")) {
            layoutInflaterFrom = LayoutInflater.from(parent.getContext());
            layoutId = com.RaldaDex.ValentinesMessages.R.layout.lsv_item_suggest;
        } else {
            layoutInflaterFrom = LayoutInflater.from(parent.getContext());
            layoutId = com.RaldaDex.ValentinesMessages.R.layout.lsv_item_suggest_mesg;
        }
        return new SuggestViewHolder(layoutInflaterFrom.inflate(layoutId, parent, false));
    }

    @Override
    @SuppressLint("SuspiciousIndentation")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String imageUrl;
        AdManager adManager = this.helper;
        SuggestViewHolder suggestViewHolder = (SuggestViewHolder) holder;
        // Shared field set before any branch, so both modes and the Glide listener below bind this
        // same item.
        this.currentItem = this.items.get(position);
        String adType = currentItem.textFlag;
        int layoutStyle = currentItem.layoutStyle;
        String orientation = currentItem.orientation;
        // "P" mode binds an image item; any other mode binds a text message card.
        if (AppConfig.premiumKey.equals("P")) {
            // Spaces become %20 so the category can sit inside a URL path; the same encoded form
            // is the key passed to containsPair.
            final String catPath = this.currentItem.category.replace(" ", "%20");
            final String fileName = this.currentItem.fileName;
            // A vip of 1 shows the badge, in its inactive form when AdManager.containsPair
            // holds this path and file pair. Any other value hides it, which also clears a badge
            // left on a recycled holder.
            if (this.currentItem.vip == 1) {
                if (AdManager.containsPair(catPath, fileName)) {
                    suggestViewHolder.vipIcon.setImageResource(com.RaldaDex.ValentinesMessages.R.drawable.ic_vip_inactive);
                } else {
                    suggestViewHolder.vipIcon.setImageResource(com.RaldaDex.ValentinesMessages.R.drawable.ic_vip);
                }
                suggestViewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                suggestViewHolder.vipIcon.setVisibility(View.GONE);
            }
            // For "N" the URL is server, urlText, then category/file, and all three overlay
            // layouts are hidden so a recycled holder shows no text left from an earlier "Y" item.
            if (adType.equals("N")) {
                StringBuilder sb = new StringBuilder();
                sb.append(AppConfig.primaryServerUrl);
                sb.append(AppConfig.urlText);
                sb.append(catPath);
                sb.append("/");
                sb.append(fileName);
                imageUrl = sb.toString();
                suggestViewHolder.autoLayout.setVisibility(View.GONE);
                suggestViewHolder.autoTopLayout.setVisibility(View.GONE);
                suggestViewHolder.autoBottomLayout.setVisibility(View.GONE);
            } else {
                // Other types build the URL with tokenText and userIdText around the category, and
                // no slash is added between parts.
                imageUrl = AppConfig.primaryServerUrl + AppConfig.tokenText + catPath + AppConfig.userIdText + fileName;
            }
            // A tenth-size thumbnail shows first and the placeholder until an image arrives; both
            // listener methods return false so Glide still sets the result or error image on the
            // ImageView itself.
            Glide.with(this.context).load(imageUrl)
                    .thumbnail(0.1f)
                    .placeholder(com.RaldaDex.ValentinesMessages.R.drawable.placeholder_wall)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public final boolean onLoadFailed(@Nullable GlideException glideError, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Only failures are reported, tagged with the file name so the missing
                            // image can be found.
                            helper.reportError("AdapterRVSuggest", "ShowRecycleviewImage", "Glide_onLoadFailed:" + fileName);
                            return false;
                        }
                    })
                    .into(suggestViewHolder.image);
            // For "Y" the text pair given to AdManager depends on layoutStyle: 1 uses the centre
            // headline and message, 2, 3, 6 and 7 the top pair, and any other value the bottom
            // pair.
            if (adType.equals("Y")) {
                if (layoutStyle == 1) {
                    adManager.applyLayoutStyle(this.currentItem, suggestViewHolder.headline, suggestViewHolder.messageText, layoutStyle, suggestViewHolder.autoTopLayout, suggestViewHolder.autoBottomLayout, suggestViewHolder.autoLayout);
                } else {
                    if (layoutStyle != 2 && layoutStyle != 3 && layoutStyle != 6 && layoutStyle != 7) {
                        adManager.applyLayoutStyle(this.currentItem, suggestViewHolder.headlineBottom, suggestViewHolder.messageBottom, layoutStyle, suggestViewHolder.autoTopLayout, suggestViewHolder.autoBottomLayout, suggestViewHolder.autoLayout);
                    } else {
                        adManager.applyLayoutStyle(this.currentItem, suggestViewHolder.headlineTop, suggestViewHolder.messageTop, layoutStyle, suggestViewHolder.autoTopLayout, suggestViewHolder.autoBottomLayout, suggestViewHolder.autoLayout);
                    }
                }
                // Screen width is read through AdManager's context, which must be an Activity or
                // the cast throws ClassCastException.
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) adManager.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                // The overlay width is 80% of the screen, computed in integer pixels, so a
                // 1080-pixel screen gives 864.
                int autoLayoutWidth = screenWidth * 8 / 10, characterWidthMultiplier;
                // Image height follows the item's orientation.
                switch (orientation) {
                    // With a 1080-pixel screen the image is 1440 px tall for "P", 720 for "L" and
                    // 1080 for any other orientation.
                    case "P":
                        characterWidthMultiplier = screenWidth * 4 / 3;
                        break;
                    case "L":
                        characterWidthMultiplier = screenWidth * 2 / 3;
                        break;
                    default:
                        characterWidthMultiplier = screenWidth;
                        break;
                }
                // Only styles above 1 set the top and bottom layouts to the 80% width; style 1
                // leaves their widths as they are.
                if (layoutStyle > 1) {
                    suggestViewHolder.autoTopLayout.getLayoutParams().width = autoLayoutWidth;
                    suggestViewHolder.autoBottomLayout.getLayoutParams().width = autoLayoutWidth;
                }
                // Styles 6 and 7 hide the top message and 8 and 9 the bottom one; the else
                // branches set VISIBLE again so a recycled holder does not keep a hidden message.
                if (layoutStyle == 6 || layoutStyle == 7) {
                    suggestViewHolder.messageTop.setVisibility(View.GONE);
                } else {
                    suggestViewHolder.messageTop.setVisibility(View.VISIBLE);
                }
                if (layoutStyle == 8 || layoutStyle == 9) {
                    suggestViewHolder.messageBottom.setVisibility(View.GONE);
                } else {
                    suggestViewHolder.messageBottom.setVisibility(View.VISIBLE);
                }
                suggestViewHolder.image.getLayoutParams().height = characterWidthMultiplier;
            } else {
                // Other types keep the layout's height, also on a holder a "Y" item sized before.
                suggestViewHolder.image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // The position is read at tap time from the holder, not captured from the bind
            // argument, so it follows items that have moved since binding.
            suggestViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
            });
            // Returning here keeps image mode from falling through into the card binding below.
            return;
        }
        // The quote marks are added before truncation and count toward the 50-character limit: a
        // 60-character message becomes 64 characters, then is cut to its first 50 plus " ...", 54
        // in all, which drops the closing mark.
        String messageText = "❝ " + this.currentItem.message + " ❞";
        String author = this.currentItem.author;
        int bgColor = this.currentItem.backgroundColor;
        if (messageText.length() > 50) {
            StringBuilder truncatedText = new StringBuilder();
            truncatedText.append(messageText.substring(0, 50));
            truncatedText.append(" ...");
            messageText = truncatedText.toString();
        }
        // Both the literal text "null" and an empty string count as no author; the view is then
        // hidden, though it still receives the raw value below.
        if (!author.equals("null") && !author.equals("")) {
            suggestViewHolder.author.setVisibility(View.VISIBLE);
            StringBuilder authorLine = new StringBuilder();
            authorLine.append("— ");
            authorLine.append(author);
            author = authorLine.toString();
        } else {
            suggestViewHolder.author.setVisibility(View.GONE);
        }
        suggestViewHolder.message.setText(messageText);
        suggestViewHolder.author.setText(author);
        // backgroundColor is applied directly as a colour int, with no lookup.
        suggestViewHolder.background.setBackgroundColor(bgColor);
        suggestViewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.onItemClick(holder.getLayoutPosition());
            }
        });
    }
}
