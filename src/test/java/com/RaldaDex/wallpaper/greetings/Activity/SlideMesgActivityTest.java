/*
 * Tests the message slideshow: what each page shows, the text the share item builds, the item that
 * hides meanings, and suggestions. A custom two-item list checks how a missing meaning or author
 * is treated. shown gathers the visible text of one view id across every page the pager has
 * attached, and share reads the text out of the chooser the share item returns. The meaning item's
 * visibility follows the page shown, so each page change is followed by idling the main looper.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.RaldaDex.ValentinesMessages.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import app.ads.AdManager;
import app.ads.AppConfig;
import model.GreetingItem;
import testutil.AppTestBase;

public class SlideMesgActivityTest extends AppTestBase {

    static Set<String> shown(SlideMesgActivity a, int id) {
        // A TreeSet sorts and drops repeats, so equal texts on two attached pages count once.
        Set<String> texts = new TreeSet<>();
        for (int i = 0; i < a.viewPager.getChildCount(); i++) {
            TextView t = a.viewPager.getChildAt(i).findViewById(id);
            if (t.getVisibility() == View.VISIBLE) texts.add(t.getText().toString());
        }
        return texts;
    }

    static String share(SlideMesgActivity a) {
        return ((Intent) menu(a, R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void pagesShowMessagesShareBuildsTheTextMeaningTogglesAndASuggestionOpens() {
        SlideMesgActivity a = openSlides(1, 1, SlideMesgActivity.class);
        assertEquals(1, a.viewPager.getCurrentItem());
        // Item 1 has a page on each side, so three pages are attached and three distinct messages
        // show.
        assertEquals(3, shown(a, R.id.txt_mesg).size());
        assertTrue(shown(a, R.id.txt_mesg).contains("❝ In your smile I see something more beautiful than the stars. ❞"));
        assertTrue(shown(a, R.id.txt_mean).contains("(Your smile means the world to me.)"));
        assertTrue(shown(a, R.id.txt_author).contains("— Unknown"));
        // The shared text is the quoted message, then a dash and the author without the space the
        // page shows, a blank line, and the meaning in brackets.
        assertEquals("❝ In your smile I see something more beautiful than the stars. ❞ —Unknown\n\n(Your smile means the world to me.)", share(a));

        // The item hides meanings on every attached page and drops them from the shared text,
        // while the pager stays on item 1.
        shadowOf(a).clickMenuItem(R.id.menu_sub);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(shown(a, R.id.txt_mean).isEmpty());
        assertEquals("❝ In your smile I see something more beautiful than the stars. ❞ —Unknown", share(a));

        shadowOf(a).clickMenuItem(R.id.menu_suggest);
        shadowOf(a).clickMenuItem(R.id.menu_suggest);
        RecyclerView strip = a.findViewById(R.id.rv_suggest_today);
        idleUntil(() -> strip.findViewHolderForAdapterPosition(1) != null);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mesg_bg).performClick();
        assertTrue(a.isFinishing());
        SlideMesgActivity next = startNext(a, SlideMesgActivity.class);
        // The new slideshow opens on the tapped item 1, and its message list holds that suggestion
        // at index 1.
        assertEquals(1, next.viewPager.getCurrentItem());
        assertEquals("Love grows where kindness lives.", next.messages[1]);
    }

    @Test
    public void theMeaningItemFollowsThePageShownAndAMessageWithoutMeaningOrAuthorIsSharedAlone() {
        ArrayList<GreetingItem> list = new ArrayList<>();
        // Item 0 gets a real meaning and item 1 the text "null"; both have an empty author.
        for (String meaning : new String[]{"Be my love", "null"}) {
            GreetingItem item = new GreetingItem();
            item.message = "Be mine";
            item.meaning = meaning;
            item.author = "";
            list.add(item);
        }
        AdManager.populateLists(list);
        AppConfig.slideItems = list;
        SlideMesgActivity a = Robolectric.buildActivity(SlideMesgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlideMesgActivity.class).putExtra("POSITION_ID", 0)).setup().get();
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.menu_sub).isVisible());

        a.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // On page 1 the only visible meaning belongs to neighbouring page 0, so the "null" meaning
        // is hidden. The empty author is hidden too, the item disappears, and sharing gives the
        // message alone.
        assertEquals(Set.of("(Be my love)"), shown(a, R.id.txt_mean));
        assertTrue(shown(a, R.id.txt_author).isEmpty());
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.menu_sub).isVisible());
        assertEquals("❝ Be mine ❞", share(a));
        a.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(a).getOptionsMenu().findItem(R.id.menu_sub).isVisible());
    }
}
