/*
 * Binds Category rows for a ListView. getView inflates a row or reuses a recycled one, keeps a
 * CategoryViewHolder in the row's tag, and sets the name. It then starts a Glide image load from
 * primaryServerUrl + versionText + the category's path. The list given to the constructor is the
 * same one ArrayAdapter counts, so adapter size and the range check in getView read one list. A
 * failed image load goes to the AdManager made in the constructor, which records it through
 * reportError.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.AppConfig;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import model.Category;

/**
 * ListView adapter for Category rows. Each row shows a name and an image loaded from the
 * server by path.
 */
public final class CategoryListAdapter extends ArrayAdapter<Category> {
    /**
     * Used only to reach the inflater service in getView.
     */
    public final Activity activity;
    /**
     * One manager per adapter, made with no ActionListener; this adapter calls only reportError on
     * it.
     */
    public final AdManager helper;
    public final List<Category> categories;
    /**
     * The same layout given to ArrayAdapter; getView inflates it itself, so the two must stay
     * equal.
     */
    public final int layoutId;
    /**
     * Set on every getView, so it holds the last bound row, not a user selection.
     */
    public Category selectedCategory;

    /**
     * Plain holder whose fields getView refills on each bind; it keeps no state between binds.
     */
    public static final class CategoryViewHolder {
        public TextView categoryName;
        public ImageView categoryImage;
    }

    /**
     * The list is handed to ArrayAdapter and also kept as the same reference, so changes to it
     * show in both getCount and getView.
     */
    public CategoryListAdapter(Activity context, ArrayList<Category> categories) {
        super(context, com.RaldaDex.ValentinesMessages.R.layout.lsv_item_category, categories);
        this.activity = context;
        this.layoutId = com.RaldaDex.ValentinesMessages.R.layout.lsv_item_category;
        this.categories = categories;
        this.helper = new AdManager(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder cvh;
        View rowView = convertView;
        if (rowView == null) {
            // Inflating with a null parent ignores the root's layout_* attributes. The holder is
            // tagged on the row so a recycled row finds it again.
            rowView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
            cvh = new CategoryViewHolder();
            rowView.setTag(cvh);
        } else {
            cvh = (CategoryViewHolder) rowView.getTag();
        }
        // Equivalent to position < size. A null list or a position past the end returns the row
        // unbound, as inflated or recycled.
        if (categories != null && position + 1 <= categories.size()) {
            selectedCategory = categories.get(position);
            // Views are looked up again on every call, so the holder saves only its own
            // allocation, not the lookups.
            cvh.categoryName = rowView.findViewById(com.RaldaDex.ValentinesMessages.R.id.txt_allphotos_categty);
            cvh.categoryImage = rowView.findViewById(com.RaldaDex.ValentinesMessages.R.id.image_category);
            cvh.categoryName.setText(selectedCategory.name);
            // Only spaces are encoded. This encoded path is also what a load failure reports.
            final String path = selectedCategory.path.replace(" ", "%20");
            // The URL is plain concatenation with no separator added, so a path "/a b.png" ends
            // the URL in "/a%20b.png". thumbnail(0.1f) shows a tenth-size version first, and the
            // launcher icon shows until something arrives.
            Glide.with(getContext()).load(AppConfig.primaryServerUrl + AppConfig.versionText + path)
                    .thumbnail(0.1f)
                    .placeholder(com.RaldaDex.ValentinesMessages.R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the image into the ImageView as
                            // usual.
                            return false;
                        }

                        @Override
                        public final boolean onLoadFailed(@Nullable GlideException glideError, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // path is captured per bind, so the report names the path this row
                            // asked for.
                            helper.reportError("AdapterCategory", "getView", "Glide_onLoadFailed:" + path);
                            // Returning false hands the failure on to the target as usual instead
                            // of consuming it.
                            return false;
                        }
                    })
                    .into(cvh.categoryImage);
        }
        // The row goes back even when nothing was bound, so the ListView always gets a view.
        return rowView;
    }
}
