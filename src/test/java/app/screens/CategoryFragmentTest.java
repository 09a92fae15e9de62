/*
 * Drives the category list on the main screen through the AppTestBase helpers. The first test
 * covers rows, images and opening a category. The second covers switching between two image
 * servers: after down is called on a host, the test expects AppConfig.primaryServerUrl to move to
 * the other host. It then steps through one switch, a switch back, and finally both hosts failing,
 * which must close the activity and leave a message in AppConfig.lastError.
 */
package app.screens;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.RaldaDex.ValentinesMessages.R;
import com.RaldaDex.wallpaper.greetings.Activity.Activity_CategoryItem;
import com.RaldaDex.wallpaper.greetings.Activity.NavigationDrawerMain;
import com.bumptech.glide.request.Request;

import org.junit.Test;

import app.ads.AppConfig;
import testutil.AppTestBase;

public class CategoryFragmentTest extends AppTestBase {
    /**
     * True only when every child's Glide request, read from the custom view target tag on its item
     * view, reports complete.
     */
    static boolean imagesLoaded(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (!((Request) grid.getChildAt(i).findViewById(R.id.item).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete()) return false;
        return true;
    }

    @Test
    public void rowsShowNameAndImageAndATapOpensThatCategory() {
        NavigationDrawerMain main = startMain();
        ListView list = ((CategoryFragment) main.currentFragment).categoryList;
        assertEquals(asList("Red Roses", "Hearts"), texts(list, R.id.txt_allphotos_categty));
        ImageView image = list.getChildAt(1).findViewById(R.id.image_category);
        // The row image starts from the launcher icon. Waiting until its drawable comes from
        // another resource means the real image has been set before the row is tapped.
        idleUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
        Activity_CategoryItem items = openCategory(main, list, 1);
        assertEquals("Hearts", items.getTitle().toString());
        assertEquals(3, items.recyclerView.getChildCount());
        assertEquals("hearts", items.adapter.items.get(0).category);
    }

    @Test
    public void failedLoadsRetryOnTheOtherServerAndTwoFailuresReportAndClose() {
        NavigationDrawerMain main = startMain();
        String first = AppConfig.primaryServerUrl;
        down(first);
        // Switching to About and back to position 1 makes the category screen load its list again
        // while the first host is down.
        drawer(main, 4);
        CategoryFragment category = (CategoryFragment) drawer(main, 1);
        assertEquals(asList("Red Roses", "Hearts"), texts(category.categoryList, R.id.txt_allphotos_categty));
        // Both rows still arrive, and the primary URL now points elsewhere, so the load went to
        // the other host.
        assertNotEquals(first, AppConfig.primaryServerUrl);

        // Now the second host is down as well. Opening a category still yields 3 items, and the
        // URL swings back to the first host.
        down(AppConfig.primaryServerUrl);
        assertEquals(3, openCategory(main, category.categoryList, 0).adapter.getItemCount());
        assertEquals(first, AppConfig.primaryServerUrl);
        down(AppConfig.primaryServerUrl);
        LatestFragment latest = (LatestFragment) drawer(main, 0);
        // its images load before the servers go down, else their failures would report after the category's
        idleUntil(() -> latest.recyclerView.getChildCount() > 0 && imagesLoaded(latest.recyclerView));

        // Both hosts are passed together, comma separated, so neither one answers. Reloading the
        // list must end with the activity finishing and the category failure recorded.
        down("server-one.example,server-two.example");
        drawer(main, 4);
        drawer(main, 1);
        idleUntil(main::isFinishing);
        assertEquals("Fragment_Category/LoadCategory: LoadCategory_Failed", AppConfig.lastError);
    }
}
