/*
 * Handles the end of an ad on the category item screen. A "reward" action records the selected
 * category and file as unlocked, but only when a reward was earned. Both "reward" and "item" then
 * open the item at the given position.
 */
package app.ui;

import android.os.Build;

import app.ads.AppConfig;
import callback.ActionListener;
import model.UnlockedItem;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_CategoryItem;

public final class CategoryItemListener implements ActionListener {

    public CategoryItemListener(Activity_CategoryItem act) {
        this.activity = act;
    }

    @Override
    public final void onAdFinished(int pos, String action) {
        Activity_CategoryItem activity = this.activity;
        // Any other action string matches no case and does nothing.
        switch (action) {
            case "reward": {
                if (AppConfig.rewardEarned)
                    AppConfig.categories.add(new UnlockedItem(activity.selectedCategory, activity.selectedFileName));
            }
            // falls through: a reward also opens the item
            case "item": {

                Activity_CategoryItem.openItem(activity, pos);
                return;
            }


        }
    }

    @Override
    public final void onStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isInMultiWindowMode = this.activity.isInMultiWindowMode();
        }
    }

    public final Activity_CategoryItem activity;
}
