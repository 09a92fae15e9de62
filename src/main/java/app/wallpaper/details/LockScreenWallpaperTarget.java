/*
 * Glide target that resizes the loaded bitmap to the display size and installs it as the
 * lock-screen wallpaper. On success it posts a LockScreenDoneRunnable after two seconds to close
 * the progress dialog and show the success message. An IOException from the install skips that
 * post, and it is logged and reported instead.
 */
package app.wallpaper.details;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;

import java.io.IOException;

public final class LockScreenWallpaperTarget extends CustomTarget<Bitmap> {
   public final Wallpaper4KDetailsActivity activity;

   public LockScreenWallpaperTarget(Wallpaper4KDetailsActivity activity) {
      this.activity = activity;
   }


   @Override
   public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
      final Wallpaper4KDetailsActivity activity = this.activity;
      final WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);

      try {
         DisplayMetrics metrics = new DisplayMetrics();
         activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
         int height = metrics.heightPixels;
         final int width = metrics.widthPixels;
         // Stretches to exactly the display's width and height. A 2000x3000 source on a 1080x2400
         // display ends up 1080x2400.
         Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
         // The flagged setBitmap overload exists only from API 24 (N). Before that, the plain call
         // is the only option and sets the single shared wallpaper.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wallpaperManager.getDesiredMinimumWidth();
            wallpaperManager.getDesiredMinimumHeight();
            // The suggested dimensions equal the scaled bitmap, so the size hint and the image
            // agree.
            wallpaperManager.suggestDesiredDimensions(width, height);
            // lock screen only
            wallpaperManager.setBitmap(scaled, null, true, WallpaperManager.FLAG_LOCK);
         } else {
            wallpaperManager.setBitmap(scaled);
         }

         (new Handler()).postDelayed(new LockScreenDoneRunnable(this), 2000L);
      } catch (IOException e) {
         e.printStackTrace();
         // The tag names the lock-screen path in the error report.
         activity.adManager.reportError("Wallpaper4KDetailsActivity","setWallpaperToLockScreen",e.toString());
      }

   }

   @Override
   public final void onLoadCleared(@Nullable Drawable placeholder) {
   }
}
