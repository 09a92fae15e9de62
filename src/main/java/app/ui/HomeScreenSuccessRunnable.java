/*
 * Finishes a home screen wallpaper change: it closes the progress dialog if it is still open, then
 * shows a success message dialog through the activity's helper.
 */
package app.ui;

import com.RaldaDex.wallpaper.greetings.Activity.SetAsWallpaperActivity;

public final class HomeScreenSuccessRunnable implements Runnable {
    public final SetAsWallpaperActivity activity;

    public HomeScreenSuccessRunnable(SetAsWallpaperActivity setAsWallpaperActivity) {
        this.activity = setAsWallpaperActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SetAsWallpaperActivity setAsWallpaperActivity = this.activity;
        // The isShowing check keeps the run harmless when the dialog was already dismissed
        // elsewhere.
        if (setAsWallpaperActivity.progressDialog.isShowing()) {
            setAsWallpaperActivity.progressDialog.dismiss();
        }
        setAsWallpaperActivity.appHelper.showMessageDialog("Congratulation!", "Wallpaper was Set to Home Screen Successfully", false);
    }
}
