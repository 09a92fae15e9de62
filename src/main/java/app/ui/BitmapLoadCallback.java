package app.ui;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.RaldaDex.wallpaper.greetings.Activity.SetAsWallpaperActivity;
import k0.f_2;

public final class BitmapLoadCallback extends f_2<Bitmap> {

    public BitmapLoadCallback(SetAsWallpaperActivity activity_SetAsWallpaper) {
        super();
        this.activity = activity_SetAsWallpaper;
    }

    @Override
    public final void a(@NonNull Object resource) {
        // The cast throws ClassCastException if a non-Bitmap arrives; the bitmap is shown as it is
        // in cropView.
        Bitmap bitmap = (Bitmap) resource;
        this.activity.cropView.setImageBitmap(bitmap);
    }

    public final SetAsWallpaperActivity activity;
}
