/*
 * Glide target that saves a loaded bitmap as a JPEG in the shared Pictures collection and picks
 * the storage route by Android version. From Q on, it inserts a MediaStore row and writes through
 * the returned content URI. On older versions, it writes a file under external storage and asks
 * the media scanner to index it. Success in either branch shows a toast, and a caught failure ends
 * in one error report tagged with the branch it came from.
 */
package app.wallpaper.details;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.RaldaDex.wallpaper.wall4k.Activity.Wallpaper4KDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

public final class DownloadBitmapTarget extends CustomTarget<Bitmap> {
   public final Wallpaper4KDetailsActivity activity;

   public DownloadBitmapTarget(Wallpaper4KDetailsActivity activity) {
      this.activity = activity;
   }

   /**
    * Writes the bitmap as a JPEG at quality 100 into Pictures/ExampleStudio. Each branch returns
    * on success, so the final reportError runs only after a caught exception, which is why error
    * and method are always set there.
    */
   @Override
   public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
      final Wallpaper4KDetailsActivity activity = this.activity;
      Exception error;
      String method;
      // Q brought the relative_path column used below, so newer devices save through MediaStore
      // instead of a raw file path.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         ContentResolver resolver = activity.getContentResolver();
         ContentValues values = new ContentValues();
         StringBuilder nameBuilder = new StringBuilder();
         // The display name is the current time in milliseconds, so a value of 123 gives 123.jpg.
         nameBuilder.append(System.currentTimeMillis());
         nameBuilder.append(".jpg");
         values.put("_display_name", nameBuilder.toString());
         values.put("mime_type", "image/jpeg");
         String picturesDir = Environment.DIRECTORY_PICTURES;
         StringBuilder pathBuilder = new StringBuilder();
         pathBuilder.append(picturesDir);
         pathBuilder.append("/ExampleStudio");
         values.put("relative_path", pathBuilder.toString());
         Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

         try {
            // insert and openOutputStream can return null, as when storage is unavailable. The
            // NullPointerException that follows is caught and reported below.
            Objects.requireNonNull(uri);
            // try-with-resources closes the content stream even when compress or flush throws, and
            // the exception then reaches the catch below.
            try (OutputStream os = resolver.openOutputStream(uri)) {
               bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
               os.flush();
            }
            activity.adManager.showToast("Download Wallpaper Successfully");
            return;
         } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            error = e;
            // The method tag tells the error report which branch failed: saveBitmap1 for
            // MediaStore, saveBitmap2 for the direct file path.
            method = "saveBitmap1";
         }
      } else {
         StringBuilder nameBuilder = new StringBuilder();
         // A random UUID gives each save its own file name, so repeated downloads do not overwrite
         // one another.
         nameBuilder.append(UUID.randomUUID());
         nameBuilder.append(".jpg");
         String fileName = nameBuilder.toString();
         StringBuilder pathBuilder = new StringBuilder();
         pathBuilder.append(Environment.getExternalStorageDirectory().toString());
         pathBuilder.append("/");
         pathBuilder.append(Environment.DIRECTORY_PICTURES);
         pathBuilder.append("/ExampleStudio");
         File dir = new File(pathBuilder.toString());
         // mkdir creates only the last directory and its result is ignored. If the folder is
         // missing afterwards, the FileOutputStream below throws FileNotFoundException, an
         // IOException, and the catch handles it.
         dir.mkdir();
         File file = new File(dir, fileName);
         if (file.exists()) {
            file.delete();
         }

         try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
               bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
               fos.flush();
            }
            Uri imageUri = Uri.fromFile(file);
            // The scan broadcast makes the new file visible to gallery apps. The MediaStore branch
            // gets this from its insert.
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", imageUri));
            activity.adManager.showToast("Download Wallpaper Successfully");
            return;
         } catch (IOException e) {
            e.printStackTrace();
            error = e;
            method = "saveBitmap2";
         }
      }

      // Reached only from one of the two catch blocks, with the branch tag and the exception text.
      activity.adManager.reportError("Wallpaper4KDetailsActivity",method,error.toString());
   }

   @Override
   public final void onLoadCleared(@Nullable Drawable placeholder) {
   }
}
