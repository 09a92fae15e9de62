/*
 * Opens the About screen from drawer position 4 of the main activity. It checks the version text
 * and that the HTML loaded into the WebView contains the disclaimer heading.
 */
package app.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.RaldaDex.ValentinesMessages.R;

import org.junit.Test;

import testutil.AppTestBase;

public class AboutFragmentTest extends AppTestBase {
    @Test
    public void aboutShowsTheVersionLineAndTheDisclaimer() {
        AboutFragment about = (AboutFragment) drawer(startMain(), 4);
        assertEquals("Version 1.01G", ((TextView) about.getView().findViewById(R.id.text_version)).getText().toString());
        assertTrue(shadowOf(about.webView).getLastLoadDataWithBaseURL().data.contains("<h3>Disclaimer</h3>"));
    }
}
