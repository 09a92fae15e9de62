/*
 * Glide request listener for a GIF downloaded as a file. It reads the cached file's bytes and
 * hands them, with a name taken from the end of the URL, to the ad manager's gallery-save helper.
 * Failures are logged and reported under the setGif tag. No progress dialog is touched here.
 */
package app.wallpaper.details;

import app.ads.AdManager;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class SetGifListener implements RequestListener<File> {
   public final Wallpaper4KDetailsActivity activity;
   /**
    * Source address. Only the part after the last slash is used, as the file name.
    */
   public final String url;

   public SetGifListener(Wallpaper4KDetailsActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   @Override
   public final boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
      Wallpaper4KDetailsActivity activity = this.activity;

      try {
         byte[] bytes = AdManager.readFileBytes(file);
         String url = this.url;
         // With no slash, lastIndexOf gives -1 and the full string becomes the name. For
         // a/b/anim.gif the name is anim.gif.
         String fileName = url.substring(url.lastIndexOf('/') + 1);
         AdManager.saveGifToGallery(activity,bytes,fileName);
      } catch (IOException e) {
         e.printStackTrace();
         activity.adManager.reportError("Wallpaper4KDetailsActivity","setGif",e.toString());
      }

      // Returning true marks the file as consumed, so Glide does not also deliver it to the
      // target.
      return true;
   }

   @Override
   public final boolean onLoadFailed(GlideException error, Object model, Target<File> target, boolean isFirstResource) {
      // Returning false lets Glide continue its default failure handling, including notifying the
      // target.
      return false;
   }
}
