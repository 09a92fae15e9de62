/*
 * Posted two seconds after a both-screens wallpaper is set. It closes any progress dialog still
 * open and shows a success message through the activity's helper.
 */
package app.ui;

import com.RaldaDex.wallpaper.greetings.Activity.SetAsWallpaperActivity;

public final class WallpaperSuccessRunnable implements Runnable {
    public final SetAsWallpaperActivity activity;

    public WallpaperSuccessRunnable(SetAsWallpaperActivity setAsWallpaperActivity) {
        this.activity = setAsWallpaperActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SetAsWallpaperActivity setAsWallpaperActivity = this.activity;
        // The choice listener usually dismisses this dialog before the delay ends, so the dialog
        // is only dismissed if it is still open.
        if (setAsWallpaperActivity.progressDialog.isShowing()) {
            setAsWallpaperActivity.progressDialog.dismiss();
        }
        setAsWallpaperActivity.appHelper.showMessageDialog("Congratulation!", "Wallpaper was Set Successfully", false);
    }
}
