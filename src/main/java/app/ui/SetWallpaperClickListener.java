/*
 * Click handler that crops the current image and sets it as wallpaper. On Android N and later it
 * shows a dialog titled in black that offers the activity's screenOptions, and
 * WallpaperChoiceListener gets the cropped bitmap. On older versions it shows a non-cancelable
 * progress dialog and sets the wallpaper directly.
 */
package app.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.SetAsWallpaperActivity;

public final class SetWallpaperClickListener implements View.OnClickListener {

    public SetWallpaperClickListener(SetAsWallpaperActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {

        SetAsWallpaperActivity activity = this.activity;
        // Cropped once before any dialog, so the chosen option uses the image as framed at click
        // time.
        Bitmap croppedImage = activity.cropView.getCroppedImage();

        // Built on both paths but shown here only on older versions; on N and later it is only
        // stored on the activity.
        activity.progressDialog = new ProgressDialog(activity, R.style.ProgressDialogStyle);
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);

        int sdkVers = Build.VERSION.SDK_INT;

        if (sdkVers >= Build.VERSION_CODES.N) {
            activity.getClass();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            SpannableString title = new SpannableString("Choose:");
            // The span covers 0 to 7, the full length of "Choose:".
            title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setTitle(title);

            WallpaperChoiceListener listener = new WallpaperChoiceListener(activity, croppedImage);

            // -1 means no item starts out selected.
            builder.setSingleChoiceItems(activity.screenOptions, -1, listener);
            AlertDialog dialog = builder.create();

            activity.optionsDialog = dialog;
            dialog.show();
            return;
        }



        activity.progressDialog.show();
        SetAsWallpaperActivity.setWallpaper(activity, croppedImage);
    }

    public final SetAsWallpaperActivity activity;
}
