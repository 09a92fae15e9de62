/*
 * Glide target that shows each loaded bitmap in the wallpaper activity's crop view.
 */
package app.ui;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.RaldaDex.wallpaper.greetings.Activity.SetAsWallpaperActivity;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapLoadCallback extends SimpleTarget<Bitmap> {

    public BitmapLoadCallback(SetAsWallpaperActivity activity_SetAsWallpaper) {
        super();
        this.activity = activity_SetAsWallpaper;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // The transition argument is ignored, so the bitmap is set directly with no load
        // animation.
        this.activity.cropView.setImageBitmap(bitmap);
    }

    /**
     * The activity whose crop view receives the bitmap; it is held for as long as this target
     * lives.
     */
    public final SetAsWallpaperActivity activity;
}
