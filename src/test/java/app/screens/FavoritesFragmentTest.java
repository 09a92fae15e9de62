/*
 * Follows one image from the Latest screen into favorites and back out. Tapping the image opens
 * SlideImageActivity, whose favorite menu item toggles it. The Favorites screen at drawer position
 * 5 must show the image after it is added, and its empty view again after it is removed.
 */
package app.screens;

import static org.junit.Assert.*;

import android.view.View;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.NavigationDrawerMain;
import com.RaldaDex.wallpaper.greetings.Activity.SlideImageActivity;

import org.junit.Test;

import testutil.AppTestBase;

public class FavoritesFragmentTest extends AppTestBase {
    /**
     * Takes the activity the main screen just started and selects its favorite item once. The same
     * call adds or removes the image, depending on its current state.
     */
    static void toggleFavorite(NavigationDrawerMain main) {
        SlideImageActivity slide = startNext(main, SlideImageActivity.class);
        slide.onOptionsItemSelected(slide.menu.findItem(R.id.menu_fav));
    }

    @Test
    public void aFavoriteAddedInTheSlideshowShowsHereAndGoesWhenRemoved() {
        NavigationDrawerMain main = startMain();
        FavoritesFragment favorites = (FavoritesFragment) drawer(main, 5);
        assertEquals(View.VISIBLE, favorites.emptyView.getVisibility());
        LatestFragment latest = (LatestFragment) drawer(main, 0);
        idleUntil(() -> latest.adapter != null && latest.recyclerView.getChildCount() > 0);
        // The first Latest item's file name is kept so the entry shown in favorites can be matched
        // against it.
        String added = latest.adapter.items.get(0).fileName;
        tap(main, latest.recyclerView, 0, R.id.item, 0);
        toggleFavorite(main);

        FavoritesFragment shown = (FavoritesFragment) drawer(main, 5);
        assertNotEquals(View.VISIBLE, shown.emptyView.getVisibility());
        idleUntil(() -> shown.recyclerView.getChildCount() == 1);
        assertEquals(added, shown.items.get(0).fileName);
        tap(main, shown.recyclerView, 0, R.id.item, 0);
        toggleFavorite(main);

        // Switching to About first means position 5 is shown afresh after the removal.
        drawer(main, 4);
        FavoritesFragment emptied = (FavoritesFragment) drawer(main, 5);
        assertEquals(View.VISIBLE, emptied.emptyView.getVisibility());
        assertEquals(0, emptied.items.size());
    }
}
