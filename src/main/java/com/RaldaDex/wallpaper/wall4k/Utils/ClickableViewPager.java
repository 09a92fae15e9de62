/*
 * A ViewPager subclass that adds no behaviour. Its two constructors cover creation in code and
 * inflation from XML with attributes.
 */
package com.RaldaDex.wallpaper.wall4k.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The 4K details pager, inflated from activity_4kwallpaper_detail. Taps reach the pages' own
 * click listeners.
 */
public class ClickableViewPager extends ViewPager {

    public ClickableViewPager(Context context) {
        super(context);
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
