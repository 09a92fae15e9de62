/*
 * Glide request listener that a pager page attaches so its loading spinner disappears once the
 * image is ready. Returning false from both callbacks lets Glide go on to deliver the result to
 * the target as usual.
 */
package com.RaldaDex.wallpaper.wall4k.Activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the page's progress bar in onResourceReady and returns false. onLoadFailed leaves the bar visible.
 */
public final class ProgressHidingListener implements RequestListener<Drawable> {
    public final ProgressBar progressBar;

    public ProgressHidingListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The bar stays visible on failure, and Glide still applies the request's error handling
        // to the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // False means the drawable is still set on the target, so the image shows while the bar is
        // gone.
        return false;
    }
}
