/*
 * A Glide target that receives the fully loaded bitmap and passes its JPEG bytes to the details
 * activity's share routine. The file name is read from the activity when the bitmap arrives, not
 * when the request started.
 */
package details;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;

import java.io.ByteArrayOutputStream;

public final class ShareImageTarget extends CustomTarget<Bitmap> {
   public final Wallpaper4KDetailsActivity activity;

   public ShareImageTarget(Wallpaper4KDetailsActivity activity) {
      this.activity = activity;
   }

   /**
    * Encodes the bitmap as a JPEG at quality 100 and shares it under the last path segment of the
    * activity's current imageUrl, as ShareGifListener does for other types.
    */
   @Override
   public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
      String url = activity.imageUrl;
      // For example, "a/b/c.jpg" gives "c.jpg"; a string with no slash is kept whole, because
      // lastIndexOf returns -1 and substring starts at 0.
      String fileName = url.substring(url.lastIndexOf('/') + 1);
      Wallpaper4KDetailsActivity.shareImage(activity, bytes.toByteArray(), fileName);
   }

   /**
    * Nothing to release, because the bitmap is not kept after onResourceReady.
    */
   @Override
   public final void onLoadCleared(@Nullable Drawable placeholder) {
   }
}
