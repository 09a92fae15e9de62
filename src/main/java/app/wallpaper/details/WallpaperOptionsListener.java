/*
 * Click handler for the wallpaper chooser dialog that maps the chosen item index to a way of
 * applying the activity's image. Index 0 hands off to the activity's loadBitmapForApply. Index 1
 * loads the image into a lock-screen target, and index 2 into a both-screens target. Any other
 * index only closes the chooser, which is dismissed in every case.
 */
package app.wallpaper.details;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;

public final class WallpaperOptionsListener implements DialogInterface.OnClickListener {
   public final Wallpaper4KDetailsActivity activity;

   public WallpaperOptionsListener(Wallpaper4KDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Wallpaper4KDetailsActivity activity = this.activity;
      // The indices must match the order of the chooser's items, or a tap applies the wrong
      // option.
      if (which != 0) {
         if (which != 1) {
            if (which == 2) {
               activity.progressDialog.show();
               // into only starts the asynchronous load. The target's onResourceReady installs the
               // wallpaper and later posts the success message, after this method has returned.
               com.bumptech.glide.RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(activity).asBitmap().load(activity.imageUrl);
               builder.into(new BothScreensWallpaperTarget(activity));

               if (activity.progressDialog.isShowing()) {
                  activity.progressDialog.dismiss();
               }
            }
         } else {
            activity.progressDialog.show();
            com.bumptech.glide.RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(activity).asBitmap().load(activity.imageUrl);
            builder.into(new LockScreenWallpaperTarget(activity));
            if (activity.progressDialog.isShowing()) {
               activity.progressDialog.dismiss();
            }
         }
      }else {
         activity.progressDialog.show();
         activity.loadBitmapForApply();
      }

      // Reached after every branch, so the chooser closes whatever index was picked.
      activity.chooserDialog.dismiss();
   }
}
