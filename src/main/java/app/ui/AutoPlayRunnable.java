/*
 * Moves a slideshow forward one page every five seconds while auto play is on. Each run first
 * queues a fresh copy of itself on the activity's handler, then works out the next pager index.
 * When that index reaches the image count, it cancels the copy it just queued, shows a snackbar,
 * puts the play icon back and clears the auto playing flag.
 */
package app.ui;

import android.annotation.SuppressLint;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ads.AdManager;
import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.SlideImageActivity;

public final class AutoPlayRunnable implements Runnable {
    public final SlideImageActivity activity;

    public AutoPlayRunnable(SlideImageActivity slideImageActivity) {
        this.activity = slideImageActivity;
    }

    @Override // java.lang.Runnable
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public final void run() {
        SlideImageActivity slideImageActivity = this.activity;
        slideImageActivity.getClass();
        // Keeping the new instance in autoPlayRunnable lets the stop branch below, or the
        // activity, cancel exactly the tick that was just queued.
        slideImageActivity.autoPlayRunnable = new AutoPlayRunnable(slideImageActivity);
        slideImageActivity.handler.postDelayed(slideImageActivity.autoPlayRunnable, 5000L);
        int currentItem = slideImageActivity.viewPager.getCurrentItem() + 1;
        slideImageActivity.currentIndex = currentItem;
        // Stop auto play once the last image is reached
        if (currentItem == slideImageActivity.imageCount) {
            // This runs after the repost above, so the queued tick never fires. For example, with
            // 5 images and the pager on index 4, the next index is 5, which equals the count, so
            // play stops.
            slideImageActivity.handler.removeCallbacks(slideImageActivity.autoPlayRunnable);
            AdManager adManager = slideImageActivity.adManager;
            CoordinatorLayout coordinatorLayout = slideImageActivity.rootLayout;
            adManager.getClass();
            AdManager.showSnackbar(coordinatorLayout, "Last Image Auto Play Stoped");
            slideImageActivity.menu.findItem(R.id.menu_play).setIcon(R.drawable.ic_play);
            slideImageActivity.autoPlaying = false;
            slideImageActivity.updateMenuVisibility();
        }
        slideImageActivity.viewPager.setCurrentItem(slideImageActivity.currentIndex);
    }
}
