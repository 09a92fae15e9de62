/*
 * Glide request listener for a GIF downloaded as a file. It reads the cached file's bytes and
 * saves them through the activity under a name taken from the end of the URL. One second later it
 * closes the progress dialog, whether or not the save succeeded.
 */
package app.wallpaper.details;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.ads.AdManager;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class DownloadGifListener implements RequestListener<File> {
   public final Wallpaper4KDetailsActivity activity;
   /**
    * Source address of the GIF. Only the text after its last slash is used, as the saved file
    * name.
    */
   public final String url;

   public DownloadGifListener(Wallpaper4KDetailsActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   @Override
   public final boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
      final Wallpaper4KDetailsActivity activity = this.activity;

      try {
         byte[] bytes = AdManager.readFileBytes(file);
         String url = this.url;
         // lastIndexOf gives -1 when there is no slash, so the whole string is used then. For
         // a/b/clip.gif the name is clip.gif.
         String fileName = url.substring(url.lastIndexOf('/') + 1);
         Wallpaper4KDetailsActivity.saveFileToStorage(activity,bytes,fileName);
      } catch (IOException e) {
         e.printStackTrace();
         // A read or save failure is only logged and reported. Execution continues, so the dialog
         // below is still dismissed.
         activity.adManager.reportError("Wallpaper4KDetailsActivity","downloadGIfs",e.toString());
      }

      (new Handler(Looper.getMainLooper())).postDelayed(() -> {
         // The check runs on the main looper, so the dialog is touched on the UI thread whatever
         // thread Glide called back on.
         if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
         }
      }, 1000L);
      // Returning true tells Glide the resource is handled, so the request's target is not
      // notified as well.
      return true;
   }

   @Override
   public final boolean onLoadFailed(@Nullable GlideException error, Object model, Target<File> target, boolean isFirstResource) {
      // Returning false lets Glide carry on with its normal failure handling, which includes
      // notifying the target. The progress dialog is not dismissed on this path.
      return false;
   }
}
