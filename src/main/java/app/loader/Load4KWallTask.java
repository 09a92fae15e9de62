/*
 * Fetches a 4K wallpaper feed in the background and builds a WallpaperItem from each entry. On the
 * UI thread, the result updates the fragment held by the LoadTaskCallback: the items are appended
 * to the shared AppConfig.activePolicies list and the adapter is refreshed, or the empty view is
 * shown. No start callback is sent before the request. A failure is reported through AdManager
 * under the "Load4KWall" tag.
 */
package app.loader;

import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.HttpPoster;

import listener.WallpaperListener;

import model.WallpaperItem;

import wallpaper.LoadTaskCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the 4K wallpaper feed off the UI thread and appends it to AppConfig.activePolicies; the
 * result is passed on as a Boolean.
 */
public final class Load4KWallTask extends AsyncTask {
    /**
     * This is filled on the background thread and read only in onPostExecute, after doInBackground
     * has finished.
     */
    public final ArrayList<WallpaperItem> items;
    public final HttpPoster fetcher;
    public final AdManager reporter;
    /**
     * The field is typed as WallpaperListener, but onPostExecute casts it to LoadTaskCallback,
     * which is the type the constructor takes.
     */
    public final WallpaperListener screen;

    public Load4KWallTask(FragmentActivity activity, LoadTaskCallback screen) {
        this.screen = screen;
        this.items = new ArrayList<>();
        this.fetcher = new HttpPoster();
        this.reporter = new AdManager(activity);
    }

    @Override
    public final void onPreExecute() {
        // Unlike the other loader tasks, this one sends no onStart call to the screen.
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The first element of params is the request URL; any other elements are ignored.
        String url = (String) params[0];
        boolean success = false;
        String errorMessage = "";
        JSONObject obj = this.fetcher.postParams(url, new HashMap());
        if (obj != null) {
            try {
                JSONArray loop = obj.getJSONArray("4K_WALLPAPER");
                for (int n = 0; n < loop.length(); n++) {
                    JSONObject elm = loop.getJSONObject(n);
                    // "no" must be present, but its value is discarded.
                    elm.getString("no");
                    String image_id = elm.getString("image_id");
                    String image_url = elm.getString("image_url");
                    String image_thumb_url = elm.getString("image_thumb_url");
                    String image_name = elm.getString("image_name");
                    String type = elm.getString("type");
                    // getInt accepts a number or a numeric string, and anything else throws
                    // JSONException into the catch-all handler below.
                    int view_count = elm.getInt("view_count");
                    int download_count = elm.getInt("download_count");
                    int set_count = elm.getInt("set_count");
                    int share_count = elm.getInt("share_count");
                    // Required keys; their values are not used
                    elm.getString("cat_id");
                    elm.getString("cat_name");
                    elm.getString("tags");
                    elm.getString("clid");
                    elm.getString("clname");
                    int vip = elm.getInt("vip");
                    WallpaperItem feedItem = new WallpaperItem(
                            image_id,
                            image_name,
                            image_url,
                            image_thumb_url,
                            type,
                            view_count,
                            download_count,
                            set_count,
                            share_count,
                            vip
                    );
                    // Items added before a later entry fails stay in the list, but onPostExecute
                    // ignores them when the result is false.
                    this.items.add(feedItem);
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
        } else {
            errorMessage = "jsonObject Null";
        }

        if (!success) {
            this.reporter.reportError("Load4KWall", "JSON", errorMessage);
        }

        return Boolean.valueOf(success);
    }

    @Override
    public final void onPostExecute(Object passed) {
        boolean booleanValue = ((Boolean) passed).booleanValue();
        ArrayList<WallpaperItem> arrayList = this.items;
        // The cast succeeds because the constructor only accepts a LoadTaskCallback.
        LoadTaskCallback s = (LoadTaskCallback) this.screen;
        if (booleanValue) {
            s.fragment.loadMoreLayout.setVisibility(View.GONE);
            // This is set on every successful load, whether or not any items arrived.
            AppConfig.running = true;
            // A successful but empty feed still sets running and shows the empty view.
            if (arrayList.size() > 0) {
                // New items are appended, so repeated loads add to the items already in
                // activePolicies.
                AppConfig.activePolicies.addAll(arrayList);
                s.fragment.adapter.notifyDataSetChanged();
                // The adapter is attached again on each successful, non-empty load.
                s.fragment.recyclerView.setAdapter(s.fragment.adapter);
            } else {
                s.fragment.noItemView.setVisibility(View.VISIBLE);
            }
        } else {
            // A failed load leaves loadMoreLayout as it was and adds nothing to activePolicies.
            s.fragment.noItemView.setVisibility(View.VISIBLE);
        }
        // The original Boolean is passed on to the superclass unchanged.
        super.onPostExecute(passed);
    }
}
