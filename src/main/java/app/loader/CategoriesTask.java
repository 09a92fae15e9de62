/*
 * Posts to the URL passed as the first execute argument on a background thread, builds a Category
 * for each entry of the response's array, and publishes the finished list to a shared static
 * field. The listener's onStart runs before the request and onResult runs with the success flag
 * after it, both on the UI thread. A null response or a missing key is reported through AdManager
 * under the "LoadCategory" tag, and the shared list is left as it was.
 */
package app.loader;

import android.app.Activity;
import android.os.AsyncTask;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.HttpPoster;

import listener.TaskCallback;

import model.Category;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the category list from the "HDwallpaper" array into AppConfig.vipItems.
 */
public final class CategoriesTask extends AsyncTask {
    public final HttpPoster fetcher;
    public final AdManager reporter;
    public ArrayList<Category> adNetworks;
    public final TaskCallback listener;

    public CategoriesTask(Activity activity, TaskCallback screen) {
        this.listener = screen;
        this.fetcher = new HttpPoster();
        this.reporter = new AdManager(activity);
    }

    @Override
    public final void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // A fresh list is made for each run, so a failed parse never alters a list that was
        // already published.
        this.adNetworks = new ArrayList<>();

        String url = (String) params[0];
        JSONObject obj = this.fetcher.postParams(url, new HashMap());
        boolean success = false;
        String errorMessage = "";
        if (obj != null) {
            try {
                JSONArray loop = obj.getJSONArray("HDwallpaper");
                for (int n = 0; n < loop.length(); n++) {
                    JSONObject elm = loop.getJSONObject(n);
                    Category space = new Category();
                    String advName = elm.getString("category_name");
                    String advUrl = elm.getString("cid");
                    String advImages = elm.getString("category_image");
                    String advType = elm.getString("cattype");
                    space.name = advName;
                    space.id = advUrl;
                    space.path = advImages;
                    space.type = advType;
                    this.adNetworks.add(space);
                }
                // This is assigned only after every entry has parsed, so a JSONException on any
                // entry keeps the previous vipItems.
                AppConfig.vipItems = this.adNetworks;
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
        } else {
            errorMessage = "jsonObject Null";
        }

        if (!success) {
            // The error is reported once, with either the exception message or the null-response
            // text.
            this.reporter.reportError("LoadCategory", "JSON", errorMessage);
        }

        return Boolean.valueOf(success);
    }

    @Override
    public final void onPostExecute(Object passed) {
        // The cast holds because doInBackground returns Boolean.valueOf on every path.
        boolean ok = ((Boolean) passed).booleanValue();
        TaskCallback screen = this.listener;
        screen.onResult(ok);
        super.onPostExecute(Boolean.valueOf(ok));
    }
}
