/*
 * Drives the category load's progress dialog and a single retry. onStart shows a non-cancelable
 * dialog on the owning fragment; on success, onResult dismisses it and shows the list. On failure
 * it switches the primary server, rewrites the stored request URL onto the new server, and runs a
 * second CategoriesTask. That task's own callback dismisses the dialog, then either shows the list
 * or reports the error and finishes the activity.
 */
package app.screens;

import android.app.Activity;
import android.app.ProgressDialog;

import com.RaldaDex.ValentinesMessages.R;

import app.ads.AdManager;
import app.ads.AppConfig;
import listener.TaskCallback;
import app.loader.CategoriesTask;

public final class CategoryLoadCallback implements TaskCallback {
    public final CategoryFragment owner;

    @Override // callbacks.TaskCallback
    public final void onStart() {
        CategoryFragment categoryFragment = this.owner;
        Activity activity = categoryFragment.getActivity();
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.ProgressDialogStyle);
        categoryFragment.loadingDialog = progressDialog;
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so it stays up until onResult dismisses it.
        categoryFragment.loadingDialog.setCancelable(false);
        categoryFragment.loadingDialog.show();
    }

    public CategoryLoadCallback(CategoryFragment categoryFragment) {
        this.owner = categoryFragment;
    }

    @Override // callbacks.TaskCallback
    public final void onResult(Boolean bool) {
        // Unboxing means bool must not be null.
        boolean booleanValue = bool.booleanValue();
        CategoryFragment categoryFragment = this.owner;
        if (booleanValue) {
            categoryFragment.loadingDialog.dismiss();
            categoryFragment.showCategories();
            return;
        }
        // The old server URL is captured before toggleServerUrl changes
        // AppConfig.primaryServerUrl, so it can be found and replaced in the request string.
        String failedServer = AppConfig.primaryServerUrl;
        AdManager.toggleServerUrl();
        CategoriesTask categoriesTask = new CategoriesTask(categoryFragment.getActivity(), new TaskCallback() {
            @Override // callbacks.TaskCallback
            public final void onResult(Boolean retryResult) {
                CategoryLoadCallback categoryLoadCallback = CategoryLoadCallback.this;
                categoryLoadCallback.owner.loadingDialog.dismiss();
                // A second failure ends the screen instead of retrying again, so each load gets at
                // most one retry.
                if (retryResult.booleanValue()) {
                    categoryLoadCallback.owner.showCategories();
                } else {
                    categoryLoadCallback.owner.adManager.reportError("Fragment_Category", "LoadCategory", "LoadCategory_Failed");
                    categoryLoadCallback.owner.getActivity().finish();
                }
            }

            @Override // callbacks.TaskCallback
            public final void onStart() {
            }
        });
        // The retry requests AppConfig.countryCode moved onto the server just switched to.
        categoriesTask.execute(AppConfig.countryCode = AppConfig.countryCode.replace(failedServer, AppConfig.primaryServerUrl));
    }
}
