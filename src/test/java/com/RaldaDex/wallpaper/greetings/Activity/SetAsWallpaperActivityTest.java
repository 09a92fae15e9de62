/*
 * Runs the set-as-wallpaper screen on the image a slideshow saved and checks each of the three
 * screen options through Robolectric's wallpaper manager. It then checks that the screen closes
 * without an image. The three setTo calls run in order on one activity, so each later check
 * compares against bitmaps the earlier ones stored.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.RaldaDex.ValentinesMessages.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.time.Duration;

import testutil.AppTestBase;

public class SetAsWallpaperActivityTest extends AppTestBase {

    /** Taps set, picks the screen option, and returns the success message shown 2 s later. */
    static String setTo(SetAsWallpaperActivity w, int option) {
        w.findViewById(R.id.button_set).performClick();
        // The option is passed as both position and id: 0 for home, 1 for lock, 2 for both.
        w.optionsDialog.getListView().performItemClick(null, option, option);
        // With less looper time the progress dialog would still be showing and the latest alert
        // would not yet be the success one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(w.progressDialog.isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theSavedImageIsCroppedOntoHomeLockOrBothScreens() {
        SlideImageActivity slide = SlideImageActivityTest.openImage(0);
        SetAsWallpaperActivity w = Robolectric.buildActivity(SetAsWallpaperActivity.class, menu(slide, R.id.menu_setaswallaper)).setup().get();
        // the image comes through Glide; the crop view cannot crop before it has one
        idleUntil(() -> ((ImageView) w.findViewById(R.id.ImageView_image)).getDrawable() != null && w.cropView.getCroppedImage() != null);
        ShadowWallpaperManager wm = shadowOf(WallpaperManager.getInstance(w));
        DisplayMetrics screen = w.getResources().getDisplayMetrics();

        // Home only: the crop is scaled to the display's full width and height, and the lock slot
        // stays empty.
        assertEquals("Wallpaper was Set to Home Screen Successfully", setTo(w, 0));
        Bitmap home = wm.getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(screen.widthPixels, home.getWidth());
        assertEquals(screen.heightPixels, home.getHeight());
        assertNull(wm.getBitmap(WallpaperManager.FLAG_LOCK));

        assertEquals("Wallpaper was set to Lock Screen Successfully", setTo(w, 1));
        assertNotNull(wm.getBitmap(WallpaperManager.FLAG_LOCK));
        // Setting the lock screen must leave the very same home bitmap object in place.
        assertSame(home, wm.getBitmap(WallpaperManager.FLAG_SYSTEM));

        assertEquals("Wallpaper was Set Successfully", setTo(w, 2));
        // Both: one new bitmap object fills the home slot and the lock slot.
        assertNotSame(home, wm.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertSame(wm.getBitmap(WallpaperManager.FLAG_SYSTEM), wm.getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void withoutAnImageTheScreenCloses() {
        assertTrue(launch(SetAsWallpaperActivity.class).isFinishing());
    }
}
