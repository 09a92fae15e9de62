package com.RaldaDex.wallpaper.wall4k.Activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import j0.f_2;

import t.s_2;

/**
 * Hides the page's progress bar in a_6 and returns false. j leaves the bar visible.
 */
public final class ProgressHidingListener implements f_2<Drawable> {
    public final ProgressBar progressBar;

    public ProgressHidingListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void j(@Nullable s_2 error) {
    }

    @Override
    public final boolean a_6(Object resource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
