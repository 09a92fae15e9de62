/*
 * Shows the message arrays held in AppConfig as pages of a ViewPager, opening at the POSITION_ID
 * intent extra, with a banner ad and a horizontal suggestion list. messages, meanings, authors and
 * colors are parallel arrays indexed by page, and getCount uses messages.length, so the other
 * three must be at least that long. The menu toggles the suggestion panel, toggles meanings by
 * resetting the adapter so pages are rebuilt with the new meaningVisible, and shares the current
 * page as text. Back goes through AdManager when consentShown is set, and the listener finishes
 * the activity once that flow reports "back".
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SuggestAdapter;

import com.RaldaDex.ValentinesMessages.R;

import callback.ActionListener;

import app.ads.AdManager;
import app.ads.AppConfig;

import app.ui.MessageItemClickListener;

import model.GreetingItem;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows the messages in a ViewPager, starting at the clicked position.
 * The menu shares the current message, toggles its meaning and shows suggestions.
 */
public class SlideMesgActivity extends AppCompatActivity {
    /**
     * Starts as the intent extra and is refreshed from the pager before the adapter is reset.
     */
    public int position;
    /**
     * Seeded from AppConfig.firstLaunch while the panel always starts hidden, so with firstLaunch
     * true the first toggle sets it false and the panel stays GONE.
     */
    public boolean suggestShown;
    public LinearLayout suggestLayout;
    /**
     * Read by instantiateItem each time a page is built, so a change only shows on pages built
     * afterwards.
     */
    public boolean meaningVisible = true;
    /**
     * Overwritten by every instantiateItem call, so it describes the last page built and not
     * necessarily the one shown.
     */
    public boolean noMeaning = false;

    public String[] messages;
    public String[] meanings;
    public String[] authors;
    /**
     * Each entry is a decimal integer in text, parsed into a colour; non-numeric text throws
     * NumberFormatException when its page is built.
     */
    public String[] colors;

    public Toolbar toolbar;
    public ViewPager viewPager;
    public MessagePagerAdapter pagerAdapter;
    public AdManager helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_slider);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        // Throws if the theme provides no action bar, which makes the unchecked call on the next
        // line safe to reach.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true); // for enable back button
        // The back path depends on this listener: onBackPressed hands "back" to the ad manager,
        // and finish happens only when it reports that action here.
        helper = new AdManager(this, new ActionListener() {
            @Override
            public void onAdFinished(int position, String action) {
                if (action.equals("back")) finish();
            }

            @Override
            public void onStart() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isInMultiWindowMode() && AppConfig.debugMode) {
                    }
                }
            }
        });

/* Layout Initializations */
        CoordinatorLayout bgLayout = findViewById(R.id.bgLayout);

/* Suggest Layout */
        suggestLayout = findViewById(R.id.ll_suggest);
        suggestShown = AppConfig.firstLaunch;
        suggestLayout.setVisibility(View.GONE);

/* AdView Initializations */
        LinearLayout adView = findViewById(R.id.adView);
        FrameLayout flAdPlaceholder = findViewById(R.id.fl_adplaceholder);
        helper.loadBanner(flAdPlaceholder, adView);

/* SuggestTodayView Initializations */
        RecyclerView rvSuggestToday = findViewById(R.id.rv_suggest_today);
        rvSuggestToday.setHasFixedSize(true);
        rvSuggestToday.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // With no item list, the RecyclerView is left without an adapter and simply shows nothing.
        ArrayList<GreetingItem> tempSuggestList = AppConfig.itemList;
        if(tempSuggestList!=null)
            rvSuggestToday.setAdapter(new SuggestAdapter(this, tempSuggestList, new MessageItemClickListener(this)));

/* ViewPagerItem Initializations */
        // Get clicked item position and fill data into viewPager
        position = getIntent().getIntExtra("POSITION_ID", 0);
        // Only messages is null-checked; the other three arrays are used as if present.
        messages = AppConfig.categoryStrings;
        meanings = AppConfig.dataStrings;
        authors = AppConfig.errorStrings;
        colors = AppConfig.filterStrings;

        // Without messages the pager, adapter and page listener are never set up and the activity
        // closes after reporting.
        if (messages != null){
            viewPager = findViewById(R.id.image_slider);
            pagerAdapter = new MessagePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
            // The Meaning item follows the page shown, so each page change rebuilds the menu.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    invalidateOptionsMenu();
                }
            });
        }else{
            helper.reportError("SlideMesgActivity", "onCreate", "mAllMesg_Null");
            finish();
        }


    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item){
        // Handle presses on the action bar menu items
        switch (item.getItemId()) {
            case R.id.menu_suggest:
                // menu_sub and menu_suggest rely on viewPager and suggestLayout from onCreate;
                // menu_suggest is hidden by onCreateOptionsMenu, so this case runs only if the
                // item is shown elsewhere.
                suggestShown = !suggestShown;
                if(suggestShown)
                    suggestLayout.setVisibility(View.VISIBLE);
                else{
                    suggestLayout.setVisibility(View.GONE);
                }
                return true;
            case R.id.menu_sub:
                meaningVisible = !meaningVisible;
                // Setting the same adapter again makes the ViewPager drop its pages and rebuild
                // them, which is how the new meaningVisible reaches each page; the position is
                // saved first because resetting the adapter moves the pager back to item 0.
                position = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(position);
                return true;
            case R.id.menu_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Opens the chosen share target as its own document task instead of inside this
                // one.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                int currentItem = viewPager.getCurrentItem();
                String shareMess = "❝ " + messages[currentItem] + " ❞";
                String shareMean = meanings[currentItem];
                String shareAuthor = authors[currentItem];
                String shareMeaning = "";

                // A meaning is missing by isMissing, as on the page; an author only when "null" or
                // empty. Example: meaning "love" becomes "(love)" and author "Ann" becomes " —Ann".
                if(!isMissing(shareMean)) { shareMeaning = "("+ shareMean + ")"; }
                if(!shareAuthor.equals("null") && !shareAuthor.equals("")) { shareAuthor = " —" + shareAuthor;
                }else shareAuthor= "";
                // Example: message "Hi", meaning "love", author "Ann" shares "❝ Hi ❞ —Ann"
                // followed by a blank line and "(love)", or just "❝ Hi ❞ —Ann" when meanings are
                // hidden.
                if(!meaningVisible || shareMeaning.equals("")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMess + shareAuthor);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMess + shareAuthor + "\n\n" + shareMeaning);
                }
                startActivity(Intent.createChooser(shareIntent, "Share Message"));
                return true;
            case android.R.id.home:
                onBackPressed(); // handle like the back button
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With consent shown, leaving waits for the ad manager to call back with "back"; otherwise
        // the activity closes at once.
        if (AppConfig.consentShown) {
            helper.showAdOrProceed(0, "back", true, false, AppConfig.upgradeRequired);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mesg_menu, menu);
        // Decided by the page shown: noMeaning holds the page built last, often a neighbour.
        menu.findItem(R.id.menu_sub).setVisible(!isMissing(meanings[viewPager.getCurrentItem()]));              // MenuItem - Show/Hide Meaning
        // The suggestion item is always hidden, so the panel can only be toggled if this is
        // changed.
        menu.findItem(R.id.menu_suggest).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * "null", the empty string and "-" all mean no meaning.
     */
    public static boolean isMissing(String meaning) {
        // Calls equals on the argument, so a null meaning throws instead of counting as missing.
        return meaning.equals("null") || meaning.equals("") || meaning.equals("-");
    }

    /**
     * Pages through the messages, one page per message with its meaning and author.
     */
    public final class MessagePagerAdapter extends PagerAdapter {
        /**
         * Created once with the adapter and reused for every page.
         */
        public final LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            return messages.length;
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches only its
            // own view.
            return view.equals(object);
        }

        @SuppressLint("ResourceAsColor")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.viewpager_item_mesg, container, false);
            // colors[position] must hold an int; a value such as "-65536" parses to an opaque
            // colour.
            int color = Integer.parseInt(colors[position]);
            LinearLayout bg  = imageLayout.findViewById(R.id.txt_bg);
            bg.setBackgroundColor(color);
            TextView txtMesg = imageLayout.findViewById(R.id.txt_mesg);
            TextView txtMean = imageLayout.findViewById(R.id.txt_mean);
            TextView txtAuthor = imageLayout.findViewById(R.id.txt_author);

            String txtMess = "❝ " + messages[position] + " ❞";
            String txtMeaning = meanings[position];
            String author = authors[position];
            // A missing meaning is still given the text "(none)", but noMeaning then hides it
            // below, so that text is never seen.
            if(isMissing(txtMeaning)) {
                txtMeaning = "(none)";
                noMeaning = true;
            } else{
                txtMeaning = "(" + txtMeaning + ")";
                noMeaning = false;
            }

        // Unlike meanings, "-" is not treated as missing here, so author "-" is shown as "— -".
        if(author.equals("null") || author.equals(""))
            txtAuthor.setVisibility(View.GONE);
        else{
            author = "— " + author;
            txtAuthor.setVisibility(View.VISIBLE);
        }
        txtMesg.setText(txtMess);
        txtAuthor.setText(author);
        txtMean.setText(txtMeaning);
        // The meaning is shown only when meanings are switched on and this page has one.
        if(!meaningVisible || noMeaning) txtMean.setVisibility(View.GONE);
        else txtMean.setVisibility(View.VISIBLE);
        // Inserting at index 0 puts the newest page first among the container's children; the
        // pager positions pages itself.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // The object is the view returned by instantiateItem, so removing it drops that page
            // from the pager.
            container.removeView((View) object);
        }
    }

}
