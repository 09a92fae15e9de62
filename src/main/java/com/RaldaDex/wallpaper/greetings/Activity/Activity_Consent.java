/*
 * Lets the user switch ads between personalized and non-personalized. onCreate loads a banner and
 * sets up the toolbar. It then creates a ConsentManager whose onComplete sets the switch and label
 * from the stored ConsentInformation status, and finally calls requestConsent. Toggling the switch
 * stores the new status with the source "programmatic" and passes "1" or "0" to
 * AdManager.configureAdColonyConsent. Going back, by key or toolbar, starts NavigationDrawerMain
 * and finishes this activity.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdManager;
import app.ads.ConsentManager;
import app.callbacks.ConsentCallback;

import com.RaldaDex.ValentinesMessages.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.safedk.android.utils.Logger;

public class Activity_Consent extends AppCompatActivity {
    public static final int DEFAULT_FLAG;
/**
 * This field is created during field initialization, with this activity passed in. It is a
 * separate instance from the adHelper that onCreate uses for the banner.
 */
public final AdManager consentTracker =  new AdManager(this);
    public ConsentManager consentForm;
    public Switch personalizedSwitch;
    public TextView adTypeText;
    public Toolbar toolbar;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

////////////////////////////// BANNER AD ////////////////////////////////////////
        AdManager adHelper = new AdManager(this);
        LinearLayout adContainer = findViewById(R.id.adView);
        FrameLayout fl_adplaceholder =  findViewById(R.id.fl_adplaceholder);
        adHelper.loadBanner(fl_adplaceholder, adContainer);
///////////////////////////// BANNER AD //////////////////////////////////////////

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        //show the up button on ActionBar
        actionBar.setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls this class's own onBackPressed, which starts NavigationDrawerMain and
                // finishes the activity.
                Activity_Consent.this.onBackPressed();
                Activity_Consent.this.finish();
            }
        });

        // The callback uses personalizedSwitch and adTypeText, which are only found further down.
        // requestConsent is therefore called last, after both views and the switch listener exist.
        consentForm = new ConsentManager(this, new ConsentCallback() {
            @Override
            public void onComplete() {
                ConsentStatus status = ConsentInformation.getInstance(Activity_Consent.this).getConsentStatus();
                // setChecked triggers the change listener when the state actually changes, so
                // completion can also write the same status back and call configureAdColonyConsent
                // again.
                if (status == ConsentStatus.PERSONALIZED) {
                    personalizedSwitch.setChecked(true);
                    adTypeText.setText("Show Personalized Ads");
                } else {
                    personalizedSwitch.setChecked(false);
                    adTypeText.setText("Show Non-Personalized Ads");
                }
            }
        });

        adTypeText = (TextView) findViewById(R.id.text_consent_adtype);
        personalizedSwitch = (Switch) findViewById(R.id.switch_consent);
        personalizedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adTypeText.setText("Show Personalized Ads");
                    // Each toggle both stores the consent status and informs AdManager, with "1"
                    // for personalized and "0" for non-personalized.
                    ConsentInformation.getInstance(Activity_Consent.this).setConsentStatus(ConsentStatus.PERSONALIZED, "programmatic");
                    AdManager.configureAdColonyConsent("1");
                } else {
                    adTypeText.setText("Show Non-Personalized Ads");
                    ConsentInformation.getInstance(Activity_Consent.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED, "programmatic");
                    AdManager.configureAdColonyConsent("0");
                }
            }
        });

        consentForm.requestConsent();
    }

    // Logs the call, then starts the activity if there is an intent.
    public static void startActivityLogged(Context context, Intent intent) {
        // The call is logged first. A null intent then returns without starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


    @Override
    public final void onBackPressed() {
        // Back does not return to the previous screen. It always opens NavigationDrawerMain and
        // then closes this activity.
        Intent intent = new Intent(this, NavigationDrawerMain.class);
        startActivityLogged(this, intent);

        finish();
    }
}
