/*
 * Runs a short while after a lock-screen wallpaper is set. It closes the activity's progress
 * dialog if it is still open and shows the lock-screen success message through the ad manager.
 */
package app.wallpaper.details;

public final class LockScreenDoneRunnable implements Runnable {
    public final LockScreenWallpaperTarget target;

    public LockScreenDoneRunnable(LockScreenWallpaperTarget target) {
        this.target = target;
    }

    @Override
    public final void run() {
        LockScreenWallpaperTarget target = this.target;
        if (target.activity.progressDialog.isShowing()) {
            target.activity.progressDialog.dismiss();
        }
        target.activity.adManager.showMessageDialog("Congratulation!","Wallpaper was set to Lock Screen Successfully",false);
    }
}
