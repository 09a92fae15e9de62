/*
 * Glide listener for the home screen's today image. Whether the load succeeds or fails, it hides
 * the progress view. On success with category "Y", it points the slide items at the email items
 * and has the home controller bind the image, three rows and six titles. Both callbacks return
 * false, so Glide still puts the loaded drawable or the error into the target itself.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ads.AppConfig;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Home;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Activity_Home activity = this.activity;
        activity.todayProgress.setVisibility(View.GONE);
        // Any category other than "Y" only hides the progress view; equals throws if category is
        // null.
        if (this.category.equals("Y") ) {
            // Assigned before the bind, so anything that reads AppConfig.slideItems during the
            // bind sees the email items.
            AppConfig.slideItems = AppConfig.emailItems;
            activity.controller.bindItemView(false, 0, this.image, this.rowOne, this.rowTwo,
                    this.rowThree, this.titleOne, this.titleTwo, this.titleThree, this.titleFour, this.titleFive, this.titleSix);
        }

        return false;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Hidden here too, so the progress view is hidden whether onResourceReady or onLoadFailed is
        // called.
        this.activity.todayProgress.setVisibility(View.GONE);
        return false;
    }

    /**
     * All views are captured at construction and kept final, so the bind goes into the views that
     * existed when the request was made.
     */
    public ImageLoadListener(Activity_Home activity, String category, ImageView image, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, TextView titleOne, TextView titleTwo, TextView titleThree, TextView titleFour, TextView titleFive, TextView titleSix) {
        this.activity = activity;
        this.category = category;
        this.image = image;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.titleThree = titleThree;
        this.titleFour = titleFour;
        this.titleFive = titleFive;
        this.titleSix = titleSix;
    }

    public final Activity_Home activity;

    public final String category;

    public final ImageView image;

    public final LinearLayout rowOne;

    public final LinearLayout rowTwo;

    public final LinearLayout rowThree;

    public final TextView titleOne;

    public final TextView titleTwo;

    public final TextView titleThree;

    public final TextView titleFour;

    public final TextView titleFive;

    public final TextView titleSix;
}
