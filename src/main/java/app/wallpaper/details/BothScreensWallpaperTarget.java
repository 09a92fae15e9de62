/*
 * Glide target that takes the loaded bitmap, resizes it to the display's pixel size and installs
 * it with WallpaperManager. On success it posts a BothScreensDoneRunnable two seconds later, which
 * closes the progress dialog and shows the success message. An IOException from the install skips
 * that post; it is logged and sent to the ad manager's error report under the
 * setWallpaperToBothScreen tag.
 */
package app.wallpaper.details;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;

import java.io.IOException;

public final class BothScreensWallpaperTarget extends CustomTarget<Bitmap> {
   public final Wallpaper4KDetailsActivity activity;

   public BothScreensWallpaperTarget(Wallpaper4KDetailsActivity activity) {
      this.activity = activity;
   }


   @Override
   public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
      final Wallpaper4KDetailsActivity activity = this.activity;
      final WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);

      try {
         DisplayMetrics metrics = new DisplayMetrics();
         activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
         final int height = metrics.heightPixels;
         final int width = metrics.widthPixels;
         // Scales to the exact display size without keeping the aspect ratio, so a 2000x3000 image
         // on a 1080x2400 display becomes 1080x2400.
         final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
         wallpaperManager.getDesiredMinimumWidth();
         wallpaperManager.getDesiredMinimumHeight();
         wallpaperManager.suggestDesiredDimensions(width, height);
         // The one-argument setBitmap applies the image to home and lock screens together. It
         // throws before the postDelayed below, so only a completed install leads to the success
         // message.
         wallpaperManager.setBitmap(scaled);

         (new Handler()).postDelayed(new BothScreensDoneRunnable(this), 2000L);
      } catch (IOException e) {
         // The stack trace goes to the log, and the exception text also goes to the ad manager's
         // error report.
         e.printStackTrace();
         activity.adManager.reportError("Wallpaper4KDetailsActivity","setWallpaperToBothScreen",e.toString());
      }

   }

   /**
    * The bitmap is used only inside onResourceReady and no reference is kept, so there is nothing
    * to release here.
    */
   @Override
   public final void onLoadCleared(@Nullable Drawable placeholder) {
   }
}
