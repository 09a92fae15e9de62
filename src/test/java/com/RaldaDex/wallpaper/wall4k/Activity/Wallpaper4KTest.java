/*
 * Exercises the 4K wallpaper flow from Home's wallpaper button to the grid, and into the details
 * pager. It covers share, download, apply, VIP unlock and a failed feed. The helpers build on one
 * another: wall opens the screen, grid waits for its first fragment, and tap clicks a cell and
 * returns the started details activity. The counters on screen come from the server, so tests read
 * a value just before an action and then wait for it to rise by one. pictures must run before a
 * share so that FileProvider can map the written file.
 */
package com.RaldaDex.wallpaper.wall4k.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_Home;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.ads.AppConfig;
import testutil.AppTestBase;
import wallpaper.WallpaperGridFragment;

public class Wallpaper4KTest extends AppTestBase {
    /**
     * The grid fragment is added after the activity starts, so this idles until the manager holds
     * one and takes index 0 as the grid.
     */
    static WallpaperGridFragment grid(Activity4KWallpaper wall) {
        idleUntil(() -> !wall.getSupportFragmentManager().getFragments().isEmpty());
        return (WallpaperGridFragment) wall.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The view holder exists only after the RecyclerView has laid out its filled adapter, so this
     * waits for it before clicking the cell's item view.
     */
    static Wallpaper4KDetailsActivity tap(Activity4KWallpaper wall, int position) {
        WallpaperGridFragment grid = grid(wall);
        idleUntil(() -> grid.recyclerView.findViewHolderForAdapterPosition(position) != null);
        grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item).performClick();
        return startNext(wall, Wallpaper4KDetailsActivity.class);
    }

    /** The 4K screen from Home's wallpaper button, on a fresh load of the feed. */
    static Activity4KWallpaper wall() {
        Activity_Home home = startHome();
        home.wallpaperButton.performClick();
        return startNext(home, Activity4KWallpaper.class);
    }

    /**
     * Reads a counter view as a number; text that is not a number throws NumberFormatException.
     */
    static int shown(TextView count) {
        return Integer.parseInt(count.getText().toString());
    }

    /** Robolectric's public Pictures folder is not under its external storage folder, where FileProvider looks. */
    static File pictures() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Moving external storage to the parent of Pictures puts files under Pictures inside
        // FileProvider's external root.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        return pictures;
    }

    @Test
    public void homeWallpaperButtonShowsTheFeedAndATapOpensItsDetails() {
        Activity4KWallpaper wall = wall();
        WallpaperGridFragment grid = grid(wall);
        // The feed has four items, and position 2 is "Night Rose" with id "103".
        idleUntil(() -> grid.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals("Night Rose", AppConfig.activePolicies.get(2).name);
        Wallpaper4KDetailsActivity details = tap(wall, 2);
        assertEquals(2, details.position);
        assertEquals("103", details.wallpaperId);
    }

    @Test
    public void aPageBuiltForThePendingListShowsThatList() {
        Activity4KWallpaper wall = wall();
        WallpaperGridFragment active = grid(wall);
        idleUntil(() -> active.recyclerView.getAdapter().getItemCount() == 4);
        // One active item is copied into the pending list, and a page built with argument pos 1
        // reads that list, so it shows one item instead of four.
        AppConfig.pendingPolicies.add(AppConfig.activePolicies.get(1));
        WallpaperGridFragment pending = new WallpaperGridFragment();
        Bundle pos = new Bundle();
        pos.putInt("pos", 1);
        pending.setArguments(pos);
        // commitNow creates the fragment's view at once, so its recyclerView is ready on the next
        // line.
        wall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pending).commitNow();
        assertEquals(1, pending.recyclerView.getAdapter().getItemCount());
    }

    /** Storage that takes no new image: MediaStore's insert answers null. */
    public static class FullStorage extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        /**
         * Returning null here is what the download sees as storage refusing the image.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aDownloadThatStorageRefusesIsReportedNotShownAsDone() {
        Wallpaper4KDetailsActivity details = tap(wall(), 1);
        // Registering under MediaStore.AUTHORITY replaces the resolver's media provider for this
        // test.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FullStorage());
        details.btnDownload.performClick();
        // Waits until the app records an error naming saveBitmap1; the toast must then not report
        // success.
        idleUntil(() -> AppConfig.lastError != null && AppConfig.lastError.contains("saveBitmap1"));
        assertNotEquals("Download Wallpaper Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowServerCountsShareDownloadAndToggleTheSheet() throws Exception {
        // The share writes the image under Pictures/Lumora with this name; the path is built first
        // so the URI can be compared.
        File shared = new File(pictures(), "Lumora/pink_dawn.png");
        Wallpaper4KDetailsActivity details = tap(wall(), 1);
        // Waits for the server's view count to appear, then it must equal the count held in the
        // wallpapers list.
        idleUntil(() -> shown(details.tvWallpaperViews) > 75);
        assertEquals(details.wallpapers.get(1).viewCount, shown(details.tvWallpaperViews));

        int shares = shown(details.tvWallpaperShare);
        details.btnShare.performClick();
        // Waits for both the share count to rise and the chooser to start; the chooser carries the
        // send intent in EXTRA_INTENT.
        idleUntil(() -> shown(details.tvWallpaperShare) == shares + 1 && shadowOf(details).peekNextStartedActivity() != null);
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be the FileProvider URI of the written file under the app's provider
        // authority.
        assertEquals(FileProvider.getUriForFile(details, "com.RaldaDex.ValentinesMessages.provider", shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.length() > 0);

        int downloads = shown(details.tvWallpaperDownloads);
        details.btnDownload.performClick();
        idleUntil(() -> shown(details.tvWallpaperDownloads) == downloads + 1
                && "Download Wallpaper Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The saved MediaStore row shows that the download was stored as a JPEG under
        // Pictures/ExampleStudio, and decoding its stream proves that real image data was written.
        try (Cursor saved = details.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "relative_path", "mime_type"}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("Pictures/ExampleStudio", saved.getString(1));
            assertEquals("image/jpeg", saved.getString(2));
            assertNotNull(BitmapFactory.decodeStream(details.getContentResolver().openInputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(0)))));
        }

        details.btnInfo.performClick();
        // Idling for a second lets the bottom sheet finish moving before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, details.bottomSheet.getState());
        details.findViewById(R.id.lyt_expand).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, details.bottomSheet.getState());

        int views = details.wallpapers.get(0).viewCount; // the server counts the opens of earlier tests too
        // Moving the pager to item 0 without animation makes the app report a view of that item,
        // so the list's count must rise and the counter must show it.
        details.viewPager.setCurrentItem(0, false);
        idleUntil(() -> details.wallpapers.get(0).viewCount > views);
        assertEquals(details.wallpapers.get(0).viewCount, shown(details.tvWallpaperViews));
    }

    @Test
    public void applySetsHomeLockOrBothAndCountsEachSet() {
        Wallpaper4KDetailsActivity details = tap(wall(), 0);
        // Waits until the set count from the server is shown.
        idleUntil(() -> shown(details.tvWallpaperSets) > 0);
        WallpaperManager manager = WallpaperManager.getInstance(details);
        // The choice is the row in the apply dialog: 0 sets home only, 1 lock only, and 2 both, as
        // the two checks below require.
        for (int choice = 0; choice < 3; choice++) {
            // Bitmaps are compared by identity, so any new set shows up as a different object for
            // that slot.
            Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM), lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
            // Kept so the test can check that a new alert dialog appears after each set.
            android.app.AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
            int sets = shown(details.tvWallpaperSets);
            details.tvApply.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
            // Waits on the slot that this choice always changes: lock for 1, system for 0 and 2.
            int flag = choice == 1 ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM;
            Bitmap before = choice == 1 ? lock : home;
            idleUntil(() -> shown(details.tvWallpaperSets) == sets + 1 && shadowOf(manager).getBitmap(flag) != before);
            assertEquals(choice != 1, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != home);
            assertEquals(choice != 0, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != lock);
            // Two seconds of idling let the dialog that follows a set appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNotSame(done, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void gifIsSharedAndDownloadedAsTheServedFile() throws Exception {
        File file = new File(pictures(), "Lumora/hearts.gif");
        // The served bytes are read from disk so that share and download can be compared byte for
        // byte.
        byte[] served = Files.readAllBytes(new File("stubs/server/data/images/4k/hearts.gif").toPath());
        Wallpaper4KDetailsActivity details = tap(wall(), 3);
        details.btnShare.performClick();
        Intent send = next(details).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileProvider.getUriForFile(details, "com.RaldaDex.ValentinesMessages.provider", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared file equals the served GIF exactly, so it is passed through without being
        // re-encoded.
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        // Deleting the shared copy ensures the bytes checked after the download were written by
        // the download.
        assertTrue(file.delete());
        details.btnDownload.performClick();
        // the save runs on Glide's thread and the dialog closes a second after it
        idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); return !details.progressDialog.isShowing(); });
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void vipItemStaysLockedUntilARewardUnlocksIt() {
        // Item 2 is a VIP item, so share and download start disabled and the VIP mark is shown.
        Wallpaper4KDetailsActivity details = tap(wall(), 2);
        assertFalse(details.btnShare.isEnabled());
        assertFalse(details.btnDownload.isEnabled());
        assertEquals(View.VISIBLE, details.ivVIP.getVisibility());
        details.tvApply.performClick();
        // Accepting the reward dialog leads to the unlock, which enables share and download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> details.btnShare.isEnabled());
        assertTrue(details.btnDownload.isEnabled());
        assertEquals(View.GONE, details.ivVIP.getVisibility());
        // The unlock is stored on the shared policy entry, not only on this screen.
        assertTrue(AppConfig.activePolicies.get(2).unlocked);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void failedFeedLoadShowsTheEmptyView() {
        // Home is reached first so the settings are loaded; only then do both servers go down,
        // before the 4K screen loads its feed.
        startHome();
        down("server-one.example,server-two.example");
        WallpaperGridFragment grid = grid(launch(Activity4KWallpaper.class));
        idleUntil(() -> grid.noItemView.getVisibility() == View.VISIBLE);
        assertEquals(0, grid.recyclerView.getAdapter().getItemCount());
        // After the failed load, the running flag is cleared and the load-more layout stays
        // visible next to the empty view.
        assertFalse(AppConfig.running);
        assertEquals(View.VISIBLE, grid.loadMoreLayout.getVisibility());
    }
}
