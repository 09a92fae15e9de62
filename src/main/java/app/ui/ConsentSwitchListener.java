/*
 * Turns the settings switch into an ad consent status, checked for personalized and unchecked for
 * non-personalized, and applies it through the settings activity.
 */
package app.ui;

import android.util.Log;
import android.widget.CompoundButton;

import com.RaldaDex.wallpaper.greetings.Activity.Activity_Settings;
import com.google.ads.consent.ConsentStatus;

public final class ConsentSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {

        Activity_Settings activity = this.activity;
        ConsentStatus status = isChecked ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
        // Logs the new switch state as "true" or "false" before the status is applied.
        Log.e("aaa-consent", "" + isChecked);

        activity.applyConsentStatus(status);
    }

    public ConsentSwitchListener(Activity_Settings activity) {
        super();
        this.activity = activity;
    }

    public final Activity_Settings activity;
}
