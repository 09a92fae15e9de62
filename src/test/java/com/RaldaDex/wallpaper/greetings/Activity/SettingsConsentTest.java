/*
 * Tests how the settings and consent screens show and change the stored ad-consent status. The
 * switch state, the label and its colour follow the status, toggling writes the opposite status
 * back, and an unknown status is read as non-personalized. Every screen reads and writes the same
 * ConsentInformation the test reaches through consent(), so a status set here before a launch is
 * what the screen starts from.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.RaldaDex.ValentinesMessages.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testutil.AppTestBase;

public class SettingsConsentTest extends AppTestBase {
    static ConsentInformation consent() {
        return ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void drawerSettingsShowsAndTogglesStoredConsent() {
        consent().setConsentStatus(ConsentStatus.NON_PERSONALIZED, "test");
        NavigationDrawerMain main = startMain();
        // Drawer row 2 starts the settings screen.
        drawer(main, 2);
        Activity_Settings settings = startNext(main, Activity_Settings.class);
        // Non-personalized shows as an off switch with the red label. A click flips the stored
        // status to personalized and turns the label green.
        assertFalse(settings.consentSwitch.isChecked());
        assertEquals("Show Non-Personalized Ads", settings.consentTypeText.getText().toString());
        assertEquals(settings.getColor(R.color.red), settings.consentTypeText.getCurrentTextColor());

        settings.consentSwitch.performClick();
        assertEquals(ConsentStatus.PERSONALIZED, consent().getConsentStatus());
        assertEquals("Show Personalized Ads", settings.consentTypeText.getText().toString());
        assertEquals(settings.getColor(R.color.fbutton_color_green_sea), settings.consentTypeText.getCurrentTextColor());

        // the form keeps what the user picks there, and the row shows it when the form closes
        settings.consentLayout.performClick();
        consent().setConsentStatus(ConsentStatus.NON_PERSONALIZED, "form");
        // The row is read only after the looper idles, which lets the screen pick up the status
        // stored while the form was open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.consentSwitch.isChecked());
        assertEquals("Show Non-Personalized Ads", settings.consentTypeText.getText().toString());
    }

    @Test
    public void consentScreenShowsTogglesAndGoesBackToMain() {
        consent().setConsentStatus(ConsentStatus.PERSONALIZED, "test");
        Activity_Consent screen = launch(Activity_Consent.class);
        assertTrue(screen.personalizedSwitch.isChecked());
        assertEquals("Show Personalized Ads", screen.adTypeText.getText().toString());
        screen.personalizedSwitch.performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent().getConsentStatus());
        assertEquals("Show Non-Personalized Ads", screen.adTypeText.getText().toString());
        // Back finishes the consent screen and explicitly starts the main drawer activity rather
        // than only returning.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(NavigationDrawerMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownStatusMapsPerScreenAndEeaAsksTheForm() {
        // both screens take an unknown status as non-personalized; Settings stores that
        Activity_Settings settings = launch(Activity_Settings.class);
        assertFalse(settings.consentSwitch.isChecked());
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent().getConsentStatus());

        consent().setConsentStatus(ConsentStatus.UNKNOWN, "test");
        consent().setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        // Under the EEA debug geography, the consent screen labels the unknown status as
        // non-personalized but leaves AppConfig.personalizationStatus at UNKNOWN.
        Activity_Consent screen = launch(Activity_Consent.class);
        assertEquals("Show Non-Personalized Ads", screen.adTypeText.getText().toString());
        assertEquals("UNKNOWN", app.ads.AppConfig.personalizationStatus);
    }
}
