/*
 * Exercises the image slideshow from several angles. These include page content and favorites, and
 * saving into MediaStore with the saved URI passed on to share, wallpaper and zoom. They also
 * cover timed auto play, shake paging, suggestions, VIP unlocking through a rewarded ad, and a
 * refused storage grant. openImage opens the slideshow at a page, snackbar reads the newest
 * snackbar after idling the main looper, and icon gives the resource a menu icon was built from.
 * Many flows finish asynchronously, so tests wait with idleUntil or advance the main looper by set
 * amounts before asserting.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.RaldaDex.ValentinesMessages.R;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import app.ads.AppConfig;
import testutil.AppTestBase;

public class SlideImageActivityTest extends AppTestBase {

    static SlideImageActivity openImage(int item) {
        // Passes 0 for the image slideshow; SlideMesgActivityTest passes 1 to reach the message
        // one.
        return openSlides(0, item, SlideImageActivity.class);
    }

    static String snackbar(SlideImageActivity a) {
        // Idling first attaches a snackbar posted by the last action. Children are scanned from
        // last to first so the newest one wins, and null means none is showing.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = a.rootLayout;
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            TextView t = root.getChildAt(i).findViewById(com.google.android.material.R.id.snackbar_text);
            if (t != null) return t.getText().toString();
        }
        return null;
    }

    static int icon(SlideImageActivity a, int id) {
        // Icons are compared by the drawable resource they were created from, which is how the
        // favorite and play states are told apart.
        return shadowOf(a.menu.findItem(id).getIcon()).getCreatedFromResId();
    }

    @Test
    public void pageShowsItsImageAndOverlayAndFavoriteAddsThenRemoves() {
        SlideImageActivity a = openImage(1);
        // Pages carry their position as tag, so tag 1 is the page for item 1, and its image loads
        // asynchronously.
        View page = a.viewPager.findViewWithTag(1);
        ImageView image = page.findViewById(R.id.image);
        idleUntil(() -> image.getDrawable() != null);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.img_headline, R.id.img_headlineTop, R.id.img_headlineBottom}) {
            TextView t = page.findViewById(id);
            // A headline counts only if its container is visible, so the exact match shows that
            // just one of the three slots carries it.
            if (((View) t.getParent()).getVisibility() == View.VISIBLE) shown.append(t.getText());
        }
        assertEquals("Happy Valentine's Day", shown.toString());

        shadowOf(a).clickMenuItem(R.id.menu_fav);
        // The favorite is stored under the image's file name with its category. The second click
        // deletes it and restores the outline icon.
        assertEquals("roses", a.favoriteDb.findByImageUrl("rose_2.png").get(0).category);
        assertEquals(R.drawable.ic_fav_hover, icon(a, R.id.menu_fav));
        shadowOf(a).clickMenuItem(R.id.menu_fav);
        assertTrue(a.favoriteDb.findByImageUrl("rose_2.png").isEmpty());
        assertEquals(R.drawable.ic_fav_outline, icon(a, R.id.menu_fav));

        shadowOf(a).clickMenuItem(R.id.menu_help);
        ViewGroup help = a.findViewById(R.id.fl_help);
        // The help item toggles a single overlay view inside fl_help.
        assertEquals(1, help.getChildCount());
        shadowOf(a).clickMenuItem(R.id.menu_help);
        assertEquals(0, help.getChildCount());
    }

    @Test
    public void saveShareWallpaperAndZoomUseTheSavedImage() throws Exception {
        SlideImageActivity a = openImage(1);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        // The save is awaited through imageUri. Then its MediaStore insert and its readable bytes
        // are checked.
        idleUntil(() -> a.imageUri != null);
        assertEquals("Image Save Successful!", snackbar(a));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(a.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("rose_2.png", inserts.get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        try (InputStream in = a.getContentResolver().openInputStream(a.imageUri)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }

        // Share, set-as-wallpaper and zoom all pass the same saved imageUri, as the inner intent's
        // data, as WALLPAPER_IMAGE_URI and as ZOOM_IMAGE_URI.
        Intent share = menu(a, R.id.menu_share);
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(a.imageUri, sent.getData());
        Uri wall = menu(a, R.id.menu_setaswallaper).getParcelableExtra("WALLPAPER_IMAGE_URI");
        assertEquals(a.imageUri, wall);
        Intent zoom = menu(a, R.id.menu_zoom);
        assertEquals(PinchZoom.class.getName(), zoom.getComponent().getClassName());
        assertEquals(a.imageUri, zoom.getParcelableExtra("ZOOM_IMAGE_URI"));
    }

    @Test
    public void autoPlayStepsEveryFiveSecondsAndStopsOnTheLastPage() {
        SlideImageActivity a = openImage(0);
        shadowOf(a).clickMenuItem(R.id.menu_play);
        assertFalse(a.menu.findItem(R.id.menu_save).isVisible());
        // At 4900 ms the page has not moved and at 5000 ms it has, so the step is five seconds;
        // save stays hidden while playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(0, a.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, a.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, a.viewPager.getCurrentItem());
        assertTrue(a.autoPlaying);
        // Page 2 is the last page, so the next tick stops play, shows the snackbar and restores
        // the play icon without moving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(a.autoPlaying);
        assertEquals("Last Image Auto Play Stoped", snackbar(a));
        assertEquals(R.drawable.ic_play, icon(a, R.id.menu_play));
        assertEquals(2, a.viewPager.getCurrentItem());

        // Starting play while on the last page is refused with a different message.
        shadowOf(a).clickMenuItem(R.id.menu_play);
        assertFalse(a.autoPlaying);
        assertEquals("Currently Last Image!! Not Start Auto Play", snackbar(a));
    }

    @Test
    public void aShakeOfTwoGSquaredCountsOncePer200MsAndEverySecondOneAdvances() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accel);
        SlideImageActivity a = openImage(0);
        int[] pages = new int[5];
        // x 9.7 with gravity on z is just under 2 g squared, x 10 just over; the clock is the
        // wall clock, so a gap of 200 ms is made by moving the last shake back
        float[] x = {9.7f, 10f, 10f, 10f, 10f};
        boolean[] gap = {true, false, false, true, true};
        // Shake 0 is below the limit. Shake 1 counts because of the earlier gap and moves to page
        // 1. Shake 2 comes within 200 ms of shake 1 and is ignored. Shakes 3 and 4 both count, and
        // only shake 4 moves to page 2.
        for (int i = 0; i < 5; i++) {
            if (gap[i]) a.lastShakeTime -= 200;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{x[i], 0, SensorManager.GRAVITY_EARTH}).build());
            pages[i] = a.viewPager.getCurrentItem();
        }
        assertArrayEquals(new int[]{0, 1, 1, 1, 2}, pages);
    }

    @Test
    public void aSuggestionOpensTheSlideshowOnTheSuggestedItem() {
        SlideImageActivity a = openImage(0);
        shadowOf(a).clickMenuItem(R.id.menu_suggest);
        shadowOf(a).clickMenuItem(R.id.menu_suggest);
        RecyclerView strip = a.findViewById(R.id.rv_suggest_today);
        idleUntil(() -> strip.findViewHolderForAdapterPosition(1) != null);
        // a cell that showed the "Y" suggestion, with its fixed height, gets the layout's back for an "N" one
        RecyclerView.ViewHolder cell = strip.findViewHolderForAdapterPosition(0);
        assertEquals("Y", AppConfig.itemList.get(0).textFlag);
        strip.getAdapter().bindViewHolder(cell, 1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, cell.itemView.findViewById(R.id.img_item).getLayoutParams().height);
        // Tapping suggestion 1 finishes this slideshow and starts a new one at item 1, whose file
        // list has heart_1.png at that index.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_item).performClick();
        assertTrue(a.isFinishing());
        SlideImageActivity next = startNext(a, SlideImageActivity.class);
        assertEquals(1, next.viewPager.getCurrentItem());
        assertEquals("heart_1.png", AppConfig.slideFileNames[1]);
    }

    @Test
    public void aVipPageShowsUnlockAndOnlyARewardUnlocksIt() {
        SlideImageActivity a = openImage(0);
        a.viewPager.setCurrentItem(2, false);
        // Page 2 is a VIP page: the unlock item shows and save is hidden.
        assertTrue(a.menu.findItem(R.id.menu_vip).isVisible());
        assertFalse(a.menu.findItem(R.id.menu_save).isVisible());

        // With no cached rewarded ad and loads set to fail, confirming the unlock dialog leaves
        // the page locked.
        AppConfig.rewardedAd = null;
        MobileAds.failLoads = true;
        shadowOf(a).clickMenuItem(R.id.menu_vip);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.menu.findItem(R.id.menu_vip).isVisible());
        // With loads succeeding, the same steps end with unlock hidden and save shown, which may
        // take several looper passes.
        MobileAds.failLoads = false;
        shadowOf(a).clickMenuItem(R.id.menu_vip);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !a.menu.findItem(R.id.menu_vip).isVisible());
        assertTrue(a.menu.findItem(R.id.menu_save).isVisible());
    }

    @Test
    public void aDeniedStorageGrantSavesNothingAndSaysSo() {
        SlideImageActivity a = openImage(0);
        a.action = "save";
        // With action set to save, request 102 denied shows the no_permission snackbar and leaves
        // imageUri null; granted, it goes on to save.
        a.onRequestPermissionsResult(102, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.no_permission), snackbar(a));
        assertNull(a.imageUri);
        a.onRequestPermissionsResult(102, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> a.imageUri != null);
    }
}
