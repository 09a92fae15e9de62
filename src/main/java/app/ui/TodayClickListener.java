/*
 * Click handler that asks the home controller to show the "today" ad or go straight on, with flags
 * true, true and false.
 */
package app.ui;

import android.view.View;

import com.RaldaDex.wallpaper.greetings.Activity.Activity_Home;

public final class TodayClickListener implements View.OnClickListener {

    public TodayClickListener(Activity_Home activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.controller.showAdOrProceed(0, "today",
                true, true, false);
    }

    public final Activity_Home activity;
}
