/*
 * Runs a short while after a wallpaper is applied to both screens. It closes the activity's
 * progress dialog if it is still open and shows a success message dialog through the activity's ad
 * manager.
 */
package app.wallpaper.details;

public final class BothScreensDoneRunnable implements Runnable {
    public final BothScreensWallpaperTarget target;

    public BothScreensDoneRunnable(BothScreensWallpaperTarget target) {
        this.target = target;
    }

    @Override
    public final void run() {
        BothScreensWallpaperTarget target = this.target;
        if (target.activity.progressDialog.isShowing()) {
            target.activity.progressDialog.dismiss();
        }
        target.activity.adManager.showMessageDialog("Congratulation!","Wallpaper was Set Successfully",false);
    }
}
