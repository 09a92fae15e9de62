/*
 * Applies a bitmap as wallpaper according to the option picked in a choice dialog. Options 1 and 2
 * are handled here: the bitmap is stretched to the display's pixel size and handed to
 * WallpaperManager, then a success runnable is posted two seconds later to show a message. Option
 * 0 is passed to the activity's own setWallpaper. Whatever the choice, the options dialog is
 * closed at the end.
 */
package app.ui;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;


import com.RaldaDex.wallpaper.greetings.Activity.SetAsWallpaperActivity;

import java.io.IOException;

public final class WallpaperChoiceListener implements DialogInterface.OnClickListener {
    public final SetAsWallpaperActivity activity;
    public final Bitmap bitmap;

    public WallpaperChoiceListener(SetAsWallpaperActivity setAsWallpaperActivity, Bitmap bitmap) {
        this.activity = setAsWallpaperActivity;
        this.bitmap = bitmap;
    }

    // Option 1 targets the lock screen, option 2 both screens; option 0 is handled by the activity.
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Bitmap bitmap = this.bitmap;
        SetAsWallpaperActivity setAsWallpaperActivity = this.activity;
        // Any index other than 0, 1 or 2 sets nothing and only reaches the options dialog
        // dismissal at the end.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    setAsWallpaperActivity.progressDialog.show();
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(setAsWallpaperActivity);
                    try {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        setAsWallpaperActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;
                        // The bitmap is scaled to exactly the screen size, ignoring its aspect
                        // ratio. For example, on a 1080 by 2400 display, a 1000 by 1000 image
                        // becomes 1080 by 2400 and is stretched vertically.
                        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        wallpaperManager.getDesiredMinimumWidth();
                        wallpaperManager.getDesiredMinimumHeight();
                        wallpaperManager.suggestDesiredDimensions(width, height);
                        // The one-argument setBitmap sets the wallpaper without choosing a lock or
                        // system flag, unlike the lock screen branch below.
                        wallpaperManager.setBitmap(createScaledBitmap);
                        // A Handler created with no arguments uses this thread's looper; the click
                        // arrives on the UI thread, so the success dialog is also shown there.
                        new Handler().postDelayed(new WallpaperSuccessRunnable(setAsWallpaperActivity), 2000L);
                    } catch (IOException e) {
                        e.printStackTrace();
                        setAsWallpaperActivity.appHelper.logError("SetAsWallpaperActivity", "setWallpaperToBothScreen", e.toString());
                    }
                    // The dialog is closed right away whether setting the wallpaper succeeded or
                    // threw, so the progress indicator never outlives this call; the posted
                    // runnable only shows the message.
                    if (setAsWallpaperActivity.progressDialog.isShowing()) {
                        setAsWallpaperActivity.progressDialog.dismiss();
                    }
                }
            } else {
                setAsWallpaperActivity.progressDialog.show();
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(setAsWallpaperActivity);
                try {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    setAsWallpaperActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int lockHeight = displayMetrics.heightPixels;
                    int lockWidth = displayMetrics.widthPixels;
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, lockWidth, lockHeight, true);
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // The setBitmap overload that takes flags exists from API 24 (N). Passing
                    // FLAG_LOCK limits the change to the lock screen, and true allows backup.
                    // Older versions fall back to the plain call.
                    if (sdkVersion >= Build.VERSION_CODES.N) {
                        wallpaperManager.getDesiredMinimumWidth();
                        wallpaperManager.getDesiredMinimumHeight();
                        wallpaperManager.suggestDesiredDimensions(lockWidth, lockHeight);
                        wallpaperManager.setBitmap(createScaledBitmap, null, true, WallpaperManager.FLAG_LOCK);
                    } else {
                        wallpaperManager.setBitmap(createScaledBitmap);
                    }
                    new Handler().postDelayed(new LockScreenSuccessRunnable(setAsWallpaperActivity), 2000L);
                } catch (IOException e) {
                    e.printStackTrace();
                    setAsWallpaperActivity.appHelper.logError("SetAsWallapperActivity", "setWallpaperToLockScreen", e.toString());
                }
                if (setAsWallpaperActivity.progressDialog.isShowing()) {
                    setAsWallpaperActivity.progressDialog.dismiss();
                }
            }
        } else {
            // For option 0, the progress dialog is shown here, and closing it is left to the
            // activity's setWallpaper.
            setAsWallpaperActivity.progressDialog.show();
            SetAsWallpaperActivity.setWallpaper(setAsWallpaperActivity, bitmap);
        }
        // Reached after every branch, including failures, so the choice dialog always closes once
        // an option is tapped.
        setAsWallpaperActivity.optionsDialog.dismiss();
    }
}
