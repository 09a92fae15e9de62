/*
 * Handles the result of loading category items. On success it fills the list. On failure it
 * switches the server URL and runs the load once more, filling the list if that succeeds and
 * otherwise reporting the error and closing the activity.
 */
package app.ui;

import android.os.AsyncTask;

import app.ads.AdManager;
import app.ads.AppConfig;
import listener.TaskCallback;
import app.loader.CategoryItemsTask;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_CategoryItem;

public final class LoadCategoryCallback implements TaskCallback {

    public LoadCategoryCallback(Activity_CategoryItem act) {
        this.activity = act;
    }

    @Override
    public final void onResult(Boolean success) {
        Activity_CategoryItem activity;
        if (success.booleanValue()) {
            activity = this.activity;
            activity.populateList();
            return;
        }
        Activity_CategoryItem activity2 = this.activity;
        // Throws NullPointerException if the activity has no adHelper, before any server switch.
        activity2.adHelper.getClass();
        // Saved before the toggle so the old server address can be replaced in the device id
        // below.
        String failedServer = AppConfig.primaryServerUrl;
        AdManager.toggleServerUrl();

        activity = activity2;

        AsyncTask<String, String, Boolean> task0 = new CategoryItemsTask(activity, new TaskCallback() {

            @Override
            public final void onStart() {

            }

            @Override
            public final void onResult(Boolean success) {

                Activity_CategoryItem activity;

                if (success.booleanValue()) {
                    activity = LoadCategoryCallback.this.activity;
                    activity.populateList();
                    return;
                }

                // The nested callback does not switch servers again, so a failure leads to at most
                // two loads.
                LoadCategoryCallback.this.activity.adHelper.reportError("Activity_CategoryItem", "LoadCatItem", "LoadCatItem_Failed");
                activity = LoadCategoryCallback.this.activity;

                // Finishing ends the screen, since it has no items to show.
                activity.finish();


            }

        });

        // The device id, moved onto the server just switched to, is the task's only argument.
        task0.execute(AppConfig.deviceId = AppConfig.deviceId.replace(failedServer, AppConfig.primaryServerUrl));
    }

    @Override
    public final void onStart() {
    }



    public final Activity_CategoryItem activity;
}
