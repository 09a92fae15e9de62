/*
 * Settings screen that shows the ad-consent choice. onCreate reads the stored consent status and
 * applyConsentStatus mirrors it onto the switch, the label and its colour,
 * AppConfig.personalizationStatus, and the AdColony consent string. Switch changes and taps on the
 * consent row go to listener classes that receive this activity. The suggestion row is always
 * hidden.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.RaldaDex.ValentinesMessages.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.ConsentManager;

import app.ui.SettingsConsentCallback;
import app.ui.ConsentInfoClickListener;
import app.ui.ConsentSwitchListener;

import java.util.Objects;

public class Activity_Settings extends AppCompatActivity {

       public static final int DEFAULT_VALUE = 0;
        public ConsentManager consentManager;

        @SuppressLint("UseSwitchCompatOrMaterialCode")
        public Switch consentSwitch;
        public TextView consentTypeText;
        public LinearLayout consentLayout;
        public Toolbar toolbar;

        public AdManager controller;

        @SuppressLint("SetTextI18n")
        public void applyConsentStatus(ConsentStatus status) {
            String consent = null;
            // Only a stored PERSONALIZED shows and keeps personalized ads; UNKNOWN is taken as
            // non-personalized, as on the consent screen.
            if (status != ConsentStatus.PERSONALIZED) {
                this.consentSwitch.setChecked(false);
                consentTypeText.setText("Show Non-Personalized Ads");
                this.consentTypeText.setTextColor(this.getResources().getColor(R.color.red));
                AppConfig.personalizationStatus = "NON_PERSONALIZED";
                ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED, "programmatic");
                consent = "0";
            } else {
                this.consentSwitch.setChecked(true);
                this.consentTypeText.setText("Show Personalized Ads");
                this.consentTypeText.setTextColor(this.getResources().getColor(R.color.fbutton_color_green_sea));
                AppConfig.personalizationStatus = "PERSONALIZED";
                ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED, "programmatic");
                consent = "1";
            }

            AdManager.configureAdColonyConsent(consent);
        }

        public void onBackPressed() {
            super.onBackPressed();
        }

        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_settings);
            // Opening settings always turns AppConfig.testMode off and reloads firstLaunch from
            // the "setSuggest" preference, which defaults to true.
            AppConfig.testMode = false;
            this.controller = new AdManager(this);
            AppConfig.firstLaunch = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setSuggest", true);
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.toolbar.setTitle(this.getString(R.string.menu_settings));
            this.setSupportActionBar(this.toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
            // Built before the status is applied, with a SettingsConsentCallback bound to this
            // activity.
            this.consentManager = new ConsentManager(this, new SettingsConsentCallback(this));

            this.consentLayout = findViewById(R.id.ll_consent);
            this.consentSwitch = findViewById(R.id.switch_consent);
            this.consentTypeText = findViewById(R.id.text_consent_adtype);
            // The status is applied before the switch listener is attached, so the setChecked call
            // on first display does not fire ConsentSwitchListener.
            this.applyConsentStatus(ConsentInformation.getInstance(this).getConsentStatus());
            this.consentSwitch.setOnCheckedChangeListener(new ConsentSwitchListener(this));


            this.consentLayout.setOnClickListener(new ConsentInfoClickListener(this));

            LinearLayout l_suggest = findViewById(R.id.ll_suggest);
            l_suggest.setVisibility(View.GONE);
        }


        public boolean onOptionsItemSelected(MenuItem item) {
            // The toolbar up arrow behaves like back and is reported as handled. Other items go to
            // the superclass.
            if (item.getItemId() == android.R.id.home) {
                this.onBackPressed();
                return true;
            } else return super.onOptionsItemSelected(item);

        }
}
