/*
 * Click handler on the settings screen that shows the consent form. Once the form reports
 * completion, it reads the stored consent status and hands it to the settings activity to apply.
 */
package app.ui;

import android.view.View;

import app.ads.ConsentManager;
import app.callbacks.ConsentCallback;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Settings;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public final class ConsentInfoClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {

        Activity_Settings activity = this.activity;
        // A new manager is built on each click and bound to this activity.
        ConsentManager consentManager = new ConsentManager(activity, new ConsentCallback() {
            @Override
            public final void onComplete() {
                Activity_Settings settings = ConsentInfoClickListener.this.activity;

                // Read only when the form reports completion, not at click time.
                ConsentStatus consentStatus = ConsentInformation.getInstance(settings).getConsentStatus();

                settings.applyConsentStatus(consentStatus);

            }

        });

        consentManager.showConsentForm();
    }

    public ConsentInfoClickListener(Activity_Settings activity) {
        super();
        this.activity = activity;
    }

    public final Activity_Settings activity;
}
