/*
 * Receives the outcome of the load that LatestFragment starts. It shows a blocking progress
 * dialog, binds the grid on success, and on failure retries once with the server prefix
 * AdManager.toggleServerUrl selects. A second failure reports an error and closes the activity
 * with no further retry.
 */
package app.screens;

import android.app.Activity;
import android.app.ProgressDialog;

import com.RaldaDex.ValentinesMessages.R;

import app.ads.AdManager;
import app.ads.AppConfig;
import listener.TaskCallback;
import app.loader.LoadTask;

public final class LatestLoadListener implements TaskCallback {

    public final LatestFragment fragment;

    public LatestLoadListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Activity activity = fragment.getActivity();
        // Kept on the fragment so either result path can dismiss it; setCancelable(false) keeps it
        // up until a result arrives.
        fragment.progressDialog = new ProgressDialog(activity, R.style.ProgressDialogStyle);
        fragment.progressDialog.setIndeterminate(true);
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            fragment.progressDialog.dismiss();
            fragment.setupAdapter();

        } else {
            // The failed prefix is saved before toggling so replace() can swap it for the new
            // primaryServerUrl. Assigning the result back means later loads use the new server
            // too.
            String failedServer = AppConfig.primaryServerUrl;
            AdManager.toggleServerUrl();
            new LoadTask(fragment.getActivity(), new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Boolean result) {
                    fragment.progressDialog.dismiss();
                    if (result) {
                        fragment.setupAdapter();

                    } else {
                        fragment.dataManager.reportError("Fragment_Latest", "LoadLatest", "LoadLatest_Failed");
                        fragment.getActivity().finish();
                    }
                }
            }).execute(AppConfig.bannerAdUnit = AppConfig.bannerAdUnit.replace(failedServer, AppConfig.primaryServerUrl));
        }
    }
}
