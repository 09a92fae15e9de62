/*
 * Handles a tap on a greeting message by restarting the slide message screen at the tapped
 * position. The click finishes the current activity, refreshes the shared item lists in AppConfig,
 * and starts a new SlideMesgActivity whose POSITION_ID extra carries the index.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import app.ads.AdManager;
import app.ads.AppConfig;
import listener.ItemClickListener;
import model.GreetingItem;
import com.RaldaDex.wallpaper.greetings.Activity.SlideMesgActivity;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public final class MessageItemClickListener implements ItemClickListener {
    public final SlideMesgActivity activity;

    public MessageItemClickListener(SlideMesgActivity slideMesgActivity) {
        this.activity = slideMesgActivity;
    }

    @Override // app.listener.ItemClickListener
    public final void onItemClick(int i) {
        SlideMesgActivity slideMesgActivity = this.activity;
        // finish only marks the activity to close, so its context stays usable below to build and
        // start the replacement.
        slideMesgActivity.finish();
        AdManager adManager = slideMesgActivity.helper;
        ArrayList<GreetingItem> arrayList = AppConfig.itemList;
        adManager.getClass();
        AdManager.populateLists(arrayList);
        // The new activity shows slideItems, so this must point at the refreshed itemList before
        // the intent is started.
        AppConfig.slideItems = AppConfig.itemList;
        Intent intent = new Intent(slideMesgActivity.getApplicationContext(), SlideMesgActivity.class);
        intent.putExtra("POSITION_ID", i);
        startActivityWithLogging(slideMesgActivity, intent);
    }

    /**
     * Logs the call first, then starts the intent only when it is non-null; a null intent is
     * silently ignored.
     */
    public static void startActivityWithLogging(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
