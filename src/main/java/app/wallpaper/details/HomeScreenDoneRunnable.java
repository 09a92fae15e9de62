/*
 * Runs a short while after a home-screen wallpaper is set. It closes the activity's progress
 * dialog if it is still open and shows the home-screen success message through the ad manager.
 */
package app.wallpaper.details;

public final class HomeScreenDoneRunnable implements Runnable {
   public final HomeScreenWallpaperTarget target;

   public HomeScreenDoneRunnable(HomeScreenWallpaperTarget target) {
      this.target = target;
   }

   @Override
   public final void run() {
      HomeScreenWallpaperTarget target = this.target;
      if (target.activity.progressDialog.isShowing()) {
         target.activity.progressDialog.dismiss();
      }
      target.activity.adManager.showMessageDialog("Congratulation!","Wallpaper was Set to Home Screen Successfully",false);
   }
}
