/*
 * Glide request listener for a GIF downloaded as a file. It reads the cached file's bytes and
 * passes them, with a name cut from the end of the URL, to the activity's shareImage. A read or
 * share failure is logged and reported under the shareGIfs tag. The listener does not touch the
 * progress dialog.
 */
package app.wallpaper.details;

import androidx.annotation.Nullable;

import app.ads.AdManager;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ShareGifListener implements RequestListener<File> {
   public final Wallpaper4KDetailsActivity activity;
   /**
    * Source address. Its last path segment becomes the shared file's name.
    */
   public final String url;

   public ShareGifListener(Wallpaper4KDetailsActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   @Override
   public final boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
      Wallpaper4KDetailsActivity activity = this.activity;

      try {
         byte[] bytes = AdManager.readFileBytes(file);
         String url = this.url;
         // lastIndexOf returns -1 when there is no slash, giving the whole string. For
         // x/y/loop.gif the name is loop.gif.
         String fileName = url.substring(url.lastIndexOf('/') + 1);
         Wallpaper4KDetailsActivity.shareImage(activity,bytes,fileName);
      } catch (IOException e) {
         e.printStackTrace();
         activity.adManager.reportError("Wallpaper4KDetailsActivity","shareGIfs",e.toString());
      }

      // Returning true stops Glide from also passing the file to the request's target.
      return true;
   }

   @Override
   public final boolean onLoadFailed(@Nullable GlideException error, Object model, Target<File> target, boolean isFirstResource) {
      // Returning false keeps Glide's default failure handling, so the target is still told about
      // the failure.
      return false;
   }
}
