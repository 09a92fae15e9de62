/*
 * Fetches a JSON feed on a background thread and turns each element of its "HDwallpaper" array
 * into a GreetingItem with random colours, fonts and layout. onPreExecute calls listener.onStart
 * on the UI thread. doInBackground posts to the URL passed as the first execute argument, parses
 * the response and shares the list. onPostExecute then passes the Boolean success to
 * listener.onResult. A null response or a JSONException is reported once through
 * AdManager.reportError under "LoadLatest" before false is returned.
 */
package app.loader;

import android.content.Context;
import android.os.AsyncTask;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.HttpPoster;

import listener.TaskCallback;

import model.GreetingItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the recent items ("HDwallpaper") and publishes them to AppConfig.upgradeItems, with the
 * same keys as CategoryItemsTask.
 */
public final class LoadTask extends AsyncTask {
    public final HttpPoster fetcher;
    public final Context context;
    /**
     * Rebuilt on every run; on success this same list object is assigned to
     * AppConfig.upgradeItems, so later changes to it show there too.
     */
    public ArrayList<GreetingItem> adNetworks;
    public final TaskCallback listener;

    public LoadTask(Context context, TaskCallback screen) {
        this.listener = screen;
        this.fetcher = new HttpPoster();
        this.context = context;
    }

    @Override
    public final void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        AdManager reporter = new AdManager(this.context);
        this.adNetworks = new ArrayList<>();

        // params[0] must be a String URL; a missing argument or one of another type throws here,
        // before any parsing.
        String url = (String) params[0];
        // Posted with an empty parameter map; a null result skips parsing and is reported as
        // "jsonObject Null".
        JSONObject obj = this.fetcher.postParams(url, new HashMap());
        boolean success = false;
        String errorMessage = "";
        if (obj != null) {
            try {
                JSONArray loop = obj.getJSONArray("HDwallpaper");
                for (int n = 0; n < loop.length(); n++) {
                    JSONObject elm = loop.getJSONObject(n);
                    GreetingItem space = new GreetingItem();
                    space.category = elm.getString("cat_name");
                    space.categoryId = elm.getString("cid");
                    int allBody = Integer.parseInt(elm.getString("allbody"));
                    space.backgroundColor = AdManager.randomTransparentColor();
                    AdManager.warmUpRandom();
                    // An allbody of 1 picks layoutStyle from randomInt(1, 5), any other value from
                    // randomInt(1, 9).
                    space.layoutStyle = allBody == 1 ? AdManager.randomInt(1, 5) : AdManager.randomInt(1, 9);
                    // The returned array is read by position: headline colour and body colour as
                    // Integer, then headline font and body font as String.
                    Object[] style = reporter.pickRandomStyle();
                    space.headlineColor = ((Integer) style[0]).intValue();
                    space.bodyColor = ((Integer) style[1]).intValue();
                    space.headlineFont = (String) style[2];
                    space.bodyFont = (String) style[3];
                    // Blanks the optional text fields first, so each branch below fills only the
                    // keys its content type carries and the rest stay "" rather than null.
                    space.fileName = space.meaning = space.author = space.headline = "";
                    // Any premiumKey other than "P" reads the message keys and forces textFlag
                    // "N"; "P" reads the image keys, including vip, autoimg and headline.
                    if (!AppConfig.premiumKey.equals("P")) {
                        space.message = elm.getString("mesg");
                        space.meaning = elm.getString("mean");
                        space.author = elm.getString("author");
                        space.textFlag = "N";
                    } else {
                        space.fileName = elm.getString("images");
                        space.message = elm.getString("mesg");
                        space.vip = Integer.parseInt(elm.getString("vip"));
                        space.textFlag = elm.getString("autoimg");
                        space.headline = elm.getString("headline");
                    }
                    space.orientation = "Q";
                    this.adNetworks.add(space);
                }
                // Reached only when every element has parsed, so a JSONException partway through
                // leaves AppConfig.upgradeItems as it was.
                AppConfig.upgradeItems = this.adNetworks;
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
        } else {
            errorMessage = "jsonObject Null";
        }

        if (!success) {
            reporter.reportError("LoadLatest", "JSON", errorMessage);
        }

        return Boolean.valueOf(success);
    }

    @Override
    public final void onPostExecute(Object passed) {
        // passed is the Boolean that doInBackground returned, so this cast always holds.
        boolean ok = ((Boolean) passed).booleanValue();
        this.listener.onResult(ok);
        super.onPostExecute(Boolean.valueOf(ok));
    }
}
