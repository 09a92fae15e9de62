/*
 * Takes a bitmap delivered by Glide, saves it under fileName, then carries out the follow-up named
 * by callback.action on SlideImageActivity. When drawFlag is "Y", the image is first put into the
 * item's views and the rl_container layout is captured as the bitmap to save; otherwise the
 * downloaded bitmap is saved as is. Both paths go through SlideImageActivity.saveBitmap, and its
 * boolean result chooses between the success actions and the failure snackbars. The follow-ups
 * read activity state (adManager, rootLayout, imageUri, currentIndex) and the AppConfig flags
 * consentShown and upgradeRequired.
 */
package com.RaldaDex.wallpaper.greetings.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.RaldaDex.ValentinesMessages.R;

import app.ads.AppConfig;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * All fields are final and set once by the constructor; onResourceReady only reads them when Glide
 * delivers the bitmap.
 */
public final class ImageActionTarget extends SimpleTarget<Bitmap> {
    public final SlideImageActivity activity;
    public final String drawFlag;
    public final ImageView imageView;
    public final int index;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;
    public final LinearLayout buttonLayout;
    public final TextView messageView;
    public final TextView meaningView;
    public final TextView authorView;
    public final TextView sourceView;
    public final TextView hintView;
    public final TextView creditView;
    public final View container;
    public final String fileName;
    public final SlideImageActivity.ActionCallback callback;

    /**
     * Stores the references as given, without checks: drawFlag must be non-null because
     * onResourceReady calls equals on it, while callback may be null.
     */
    public ImageActionTarget(SlideImageActivity activity, String drawFlag, ImageView imageView, int index, LinearLayout topLayout, LinearLayout bottomLayout, LinearLayout buttonLayout, TextView messageView, TextView meaningView, TextView authorView, TextView sourceView, TextView hintView, TextView creditView, View container, String fileName, SlideImageActivity.ActionCallback callback) {
        super();
        this.activity=activity;
        this.drawFlag=drawFlag;
        this.imageView=imageView;
        this.index=index;
        this.topLayout=topLayout;
        this.bottomLayout=bottomLayout;
        this.buttonLayout=buttonLayout;
        this.messageView=messageView;
        this.meaningView=meaningView;
        this.authorView=authorView;
        this.sourceView=sourceView;
        this.hintView=hintView;
        this.creditView=creditView;
        this.container=container;
        this.fileName=fileName;
        this.callback=callback;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable placeholder) {
        // A failed load saves nothing and runs no callback action; the placeholder is logged as
        // text, so a null placeholder is reported as "null".
        activity.adManager.reportError("SlideImageActivity", "savefileAutoImg", String.valueOf(placeholder));
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        boolean saved;
        final Bitmap bitmap;

        // Only the exact string "Y" composes the views into the saved image; any other value saves
        // the downloaded bitmap unchanged.
        if(drawFlag.equals("Y")){
            imageView.setImageBitmap(resource);
            // This runs before the capture below, so whatever it binds into the views is part of
            // the layout that gets drawn and saved.
            activity.adManager.bindItemView(false,
                    index, imageView, topLayout, bottomLayout, buttonLayout,
                    messageView, meaningView, authorView, sourceView, hintView, creditView);

            // render the composed layout into a bitmap before saving
            RelativeLayout rlContainer = container.findViewById(R.id.rl_container);
            // The drawing cache gives a bitmap the size of rl_container; drawing the layout onto
            // it through a Canvas puts the container's current contents into that same bitmap
            // before it is saved.
            rlContainer.setDrawingCacheEnabled(true);
            rlContainer.buildDrawingCache();
            bitmap = rlContainer.getDrawingCache();
            Canvas canvas = new Canvas(bitmap);
            rlContainer.draw(canvas);
            saved = SlideImageActivity.saveBitmap(activity, fileName, bitmap);
        }else{
            saved = SlideImageActivity.saveBitmap(activity, fileName, resource);
        }
        // With no callback, the image is saved and nothing else happens, even when saving fails.
        if (callback == null) {
            return;
        }
        String action = callback.action;
        // Example: "share" with saved true opens the chooser and with saved false shows the "Can't
        // Share" snackbar, while "zoom" and "setwall" show nothing when saving fails.
        if (saved) {
            switch (action) {
                case "save":
                    activity.adManager.showSnackbar(activity.rootLayout, "Image Save Successful!");
                    break;
                case "zoom":
                    // When consentShown is false, the ad manager gets the action name and
                    // currentIndex instead of PinchZoom being started here.
                    if (!AppConfig.consentShown) {
                        activity.adManager.showAdOrProceed(activity.currentIndex, "zoom", true, false, AppConfig.upgradeRequired);
                    } else {
                        Intent zoomIntent = new Intent(activity, PinchZoom.class);
                        zoomIntent.putExtra("ZOOM_IMAGE_URI", activity.imageUri);
                        activity.startActivity(zoomIntent);
                    }
                    break;
                case "share":
                    if (activity.imageUri != null) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The read grant lets the receiving app open imageUri; EXTRA_STREAM is
                        // added only if some activity resolves the intent, but the chooser is
                        // launched in either case.
                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setDataAndType(activity.imageUri, "image/jpeg");
                        if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, activity.imageUri);
                        }
                        activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    } else {
                        // A null imageUri after a successful save is both shown to the user and
                        // reported.
                        activity.adManager.showSnackbar(activity.rootLayout, "Can't Share No Image Found!");
                        activity.adManager.reportError("SlideImageActivity", "shareFile", "saveImgUri Null");
                    }
                    break;
                case "setwall":
                    if (!AppConfig.consentShown) {
                        activity.adManager.showAdOrProceed(activity.currentIndex, "setwall", true, false, AppConfig.upgradeRequired);
                    } else {
                        Intent wallpaperIntent = new Intent(activity, SetAsWallpaperActivity.class);
                        wallpaperIntent.putExtra("WALLPAPER_IMAGE_URI", activity.imageUri);
                        activity.startActivity(wallpaperIntent);
                    }
                    break;
                default:
                    break;
            }
        } else if (action.equals("save")) {
            activity.adManager.showSnackbar(activity.rootLayout, "Image Can't Save!");
        } else if (action.equals("share")) {
            activity.adManager.showSnackbar(activity.rootLayout, "Can't Share No Image Found!");
        }
    }
}
