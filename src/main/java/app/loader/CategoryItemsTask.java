/*
 * Fetches a category's items on a background thread and turns each JSON entry into a GreetingItem.
 * Each item gets a random background color, layout index and text style, plus text fields whose
 * source keys depend on whether AppConfig.premiumKey is "P". A second, optional array fills
 * AppConfig.itemList, and if it cannot be read, the main list is used in its place. The listener
 * gets onStart before the request and onResult with the success flag afterwards. Failures are
 * reported through AdManager under the "LoadCatItem" tag.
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
 * Loads category items ("HDwallpaper") and optional suggestions ("HDsuggest"), and publishes them
 * to AppConfig.showAdsItems and AppConfig.itemList.
 */
public final class CategoryItemsTask extends AsyncTask {
    public final HttpPoster fetcher;
    public final Context context;
    public ArrayList<GreetingItem> adNetworks;
    public ArrayList<GreetingItem> items;
    public final TaskCallback listener;

    public CategoryItemsTask(Context context, TaskCallback screen) {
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
        // One AdManager serves both error reporting and pickRandomStyle for every entry in this
        // run.
        AdManager reporter = new AdManager(this.context);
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
                    GreetingItem space = new GreetingItem();
                    String catImage = elm.getString("cat_name");
                    String catUrl = elm.getString("cid");
                    // A non-numeric "allbody" throws NumberFormatException, which neither
                    // JSONException handler in this method catches.
                    int allBody = Integer.parseInt(elm.getString("allbody"));
                    int maskColor = AdManager.randomTransparentColor();
                    AdManager.warmUpRandom();
                    // An "allbody" of 1 draws the layout index from randomInt(1, 5), and any other
                    // value draws it from randomInt(1, 9).
                    int picIndex = allBody == 1 ? AdManager.randomInt(1, 5) : AdManager.randomInt(1, 9);
                    // The style array is read by position: [0] and [1] are Integers for the
                    // headline and body colors, and [2] and [3] are Strings for the headline and
                    // body fonts.
                    Object[] style = reporter.pickRandomStyle();
                    int frameIdx = ((Integer) style[0]).intValue();
                    int textColor = ((Integer) style[1]).intValue();
                    String fontColor = (String) style[2];
                    String textureName = (String) style[3];

                    String imgUrl = "";
                    String imgData = "";
                    int delay = 0;
                    String type = "";
                    String label = "";
                    String authorName = "";
                    String linkUrl = "";
                    // When premiumKey is not "P", the entry must have "mesg", "mean" and "author",
                    // and textFlag is fixed to "N". When it is "P", the entry must have "images",
                    // "mesg", "vip", "autoimg" and "headline". Fields not read in a branch keep ""
                    // or 0.
                    if (!AppConfig.premiumKey.equals("P")) {
                        imgData = elm.getString("mesg");
                        imgUrl = elm.getString("mean");
                        authorName = elm.getString("author");
                        type = "N";
                    } else {
                        linkUrl = elm.getString("images");
                        imgData = elm.getString("mesg");
                        // "vip" arrives as a string and is parsed to an int. A non-numeric value
                        // throws NumberFormatException rather than JSONException.
                        delay = Integer.parseInt(elm.getString("vip"));
                        type = elm.getString("autoimg");
                        label = elm.getString("headline");
                    }
                    space.category = catImage;
                    space.fileName = linkUrl;
                    space.message = imgData;
                    space.meaning = imgUrl;
                    space.author = authorName;
                    space.categoryId = catUrl;
                    space.backgroundColor = maskColor;
                    space.vip = delay;
                    space.textFlag = type;
                    space.headline = label;
                    // Every item built here gets the orientation "Q".
                    space.orientation = "Q";
                    space.headlineColor = frameIdx;
                    space.bodyColor = textColor;
                    space.layoutStyle = picIndex;
                    space.headlineFont = fontColor;
                    space.bodyFont = textureName;
                    this.adNetworks.add(space);
                }
                // Published only after every entry has parsed, so a malformed entry leaves the
                // previous showAdsItems in place.
                AppConfig.showAdsItems = this.adNetworks;
                // Suggestions are optional; on failure the category items are used instead
                try {
                    // The list is recreated before the suggestions are parsed. If parsing fails
                    // partway, the partial list is dropped because itemList is pointed at
                    // showAdsItems instead.
                    this.items = new ArrayList<>();
                    // This is the only key read outside an entry that can fail without failing the
                    // task.
                    JSONArray suggest = obj.getJSONArray("HDsuggest");
                    for (int n = 0; n < suggest.length(); n++) {
                        JSONObject elm = suggest.getJSONObject(n);
                        GreetingItem space = new GreetingItem();
                        String catImage = elm.getString("cat_name");
                        String catUrl = elm.getString("cid");
                        int allBody = Integer.parseInt(elm.getString("allbody"));
                        int maskColor = AdManager.randomTransparentColor();
                        AdManager.warmUpRandom();
                        // The layout index is chosen the same way as for the main entries, from
                        // "allbody".
                        int picIndex = allBody == 1 ? AdManager.randomInt(1, 5) : AdManager.randomInt(1, 9);
                        Object[] style = reporter.pickRandomStyle();
                        int frameIdx = ((Integer) style[0]).intValue();
                        int textColor = ((Integer) style[1]).intValue();
                        String fontColor = (String) style[2];
                        String textureName = (String) style[3];

                        String imgUrl = "";
                        String imgData = "";
                        int delay = 0;
                        String type = "";
                        String label = "";
                        String authorName = "";
                        String linkUrl = "";
                        // The key set per branch matches the main loop, so both arrays must follow
                        // the same shape for the current premiumKey.
                        if (!AppConfig.premiumKey.equals("P")) {
                            imgData = elm.getString("mesg");
                            imgUrl = elm.getString("mean");
                            authorName = elm.getString("author");
                            type = "N";
                        } else {
                            linkUrl = elm.getString("images");
                            imgData = elm.getString("mesg");
                            delay = Integer.parseInt(elm.getString("vip"));
                            type = elm.getString("autoimg");
                            label = elm.getString("headline");
                        }
                        space.category = catImage;
                        space.fileName = linkUrl;
                        space.message = imgData;
                        space.meaning = imgUrl;
                        space.author = authorName;
                        space.categoryId = catUrl;
                        space.backgroundColor = maskColor;
                        space.vip = delay;
                        space.textFlag = type;
                        space.headline = label;
                        space.orientation = "Q";
                        space.headlineColor = frameIdx;
                        space.bodyColor = textColor;
                        space.layoutStyle = picIndex;
                        space.headlineFont = fontColor;
                        space.bodyFont = textureName;
                        this.items.add(space);
                    }
                    // This is set only once every suggestion has parsed.
                    AppConfig.itemList = this.items;
                } catch (JSONException e) {
                    e.printStackTrace();
                    reporter.reportError("LoadCatItem", "JSON", e.getMessage());
                    // The fallback shares the showAdsItems list object. The suggestion failure is
                    // reported, yet the task still succeeds.
                    AppConfig.itemList = AppConfig.showAdsItems;
                }
                // This is reached whether or not the suggestions parsed, so the result depends
                // only on the main array.
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
        } else {
            errorMessage = "jsonObject Null";
        }

        if (!success) {
            // This report is separate from the suggestion-failure report above, and only one of
            // the two can fire in a single run.
            reporter.reportError("LoadCatItem", "JSON", errorMessage);
        }

        return Boolean.valueOf(success);
    }

    @Override
    public final void onPostExecute(Object passed) {
        // The value is always the Boolean returned by doInBackground.
        boolean ok = ((Boolean) passed).booleanValue();
        TaskCallback screen = this.listener;
        screen.onResult(ok);
        super.onPostExecute(Boolean.valueOf(ok));
    }
}
