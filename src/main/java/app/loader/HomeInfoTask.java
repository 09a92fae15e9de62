/*
 * Loads the home-screen data in one request built from the current hour, the package query and the
 * app version code. The response must have three arrays. The first sets many global AppConfig
 * settings and the store links. The second becomes the day's items and sets adsEnabled. The third
 * becomes the suggestion lists. Each array is published as soon as it is parsed, so a failure in a
 * later array leaves the earlier ones applied. Any exception, or a null response, resets the store
 * links to the Play Store, yields false and is reported under the "LoadInfo" tag. The listener's
 * onStart and onResult frame the run.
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
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeInfoTask extends AsyncTask {
    public final TaskCallback listener;
    public final Context context;
    public final HttpPoster fetcher;

    public HomeInfoTask(Context context, TaskCallback screen) {
        this.listener = screen;
        this.context = context;
        this.fetcher = new HttpPoster();
    }

    @Override
    public final void onPreExecute() {
        this.listener.onStart();
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        AdManager reporter = new AdManager(this.context);
        // The hour (0–23) is stored globally and also sent to the server.
        AppConfig.currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean success = false;
        String errorMessage = "";

        // For example, at 14:00 this gives "&sto=GG&hr=14&ctype=P&auto".
        String extParams = "&sto=GG&hr=" + AppConfig.currentHour + "&ctype=P" + "&auto";
        // The URL is primaryServerUrl + "/atv5.php?pk=" + query + "&vc=" + appVersionCode +
        // extParams.
        String url = new StringBuilder().append(AppConfig.primaryServerUrl)
                .append("/atv5.php?pk=").append(AppConfig.query).append("&vc=").append(AppConfig.appVersionCode).append(extParams).toString();

        JSONObject obj = this.fetcher.postParams(url, new HashMap());
        if (obj != null) {
            try {
                JSONArray xml_data = obj.getJSONArray("HDwallact");
                // Every entry writes the same global fields, so the last entry wins. An empty
                // array leaves all of them, and the store links, unchanged.
                for (int i = 0; i < xml_data.length(); i++) {
                    JSONObject logo_obj = xml_data.getJSONObject(i);
                    AppConfig.email = logo_obj.getString("ai");
                    AppConfig.adUnitTitle = logo_obj.getString("vla");
                    AppConfig.zone = logo_obj.getString("la");
                    AppConfig.titleText = logo_obj.getString("ca");
                    AppConfig.urlText = logo_obj.getString("cta");
                    AppConfig.versionText = logo_obj.getString("tp");
                    AppConfig.tokenText = logo_obj.getString("i4k");
                    AppConfig.userIdText = logo_obj.getString("i4kth");
                    AppConfig.userId = logo_obj.getString("ap");
                    // Integer fields arrive as strings, and a non-numeric value throws into the
                    // catch-all handler below.
                    AppConfig.timeoutMs = Integer.parseInt(logo_obj.getString("ctm"));
                    AppConfig.fallbackUrl = logo_obj.getString("altu");
                    AppConfig.eventName = logo_obj.getString("alts");
                    AppConfig.versionCode = Integer.parseInt(logo_obj.getString("apidu"));
                    AppConfig.retryCount = Integer.parseInt(logo_obj.getString("tdg"));
                    AppConfig.privacyText = logo_obj.getString("adtt");
                    AppConfig.backupText = logo_obj.getString("adbd");
                    AppConfig.tertiaryText = logo_obj.getString("adul");
                    AppConfig.launchCount = Integer.parseInt(logo_obj.getString("abm"));
                    AppConfig.gameId = logo_obj.getString("aim");
                    AppConfig.maxAdsPerDay = Integer.parseInt(logo_obj.getString("adsw"));
                    // "adswc" is optional. When it is absent, the integer half of maxAdsPerDay is
                    // used, so 5 gives 2 and 1 gives 0.
                    AppConfig.minAdInterval = logo_obj.has("adswc") ?
                            Integer.parseInt(logo_obj.getString("adswc")) : AppConfig.maxAdsPerDay / 2;

                    // Store links: the alternative link when enabled, else the Play Store
                    if ("Y".equals(AppConfig.fallbackUrl)) {
                        // Both links point at the alternative link taken from "alts".
                        AppConfig.version = AppConfig.eventName;
                        AppConfig.token = AppConfig.eventName;
                    } else {
                        AppConfig.version = "https://play.google.com/store/apps/details?id=" + AppConfig.query;
                        AppConfig.token = "market://details?id=" + AppConfig.query;
                    }
                }
                // "HDtoday" is required, and each item gets empty meaning and author, vip 0 and
                // orientation "Q".
                JSONArray toDay = obj.getJSONArray("HDtoday");
                ArrayList<GreetingItem> adNetworks = new ArrayList<>();
                for (int n = 0; n < toDay.length(); n++) {
                    JSONObject elm = toDay.getJSONObject(n);
                    GreetingItem space = new GreetingItem();
                    String catImage = elm.getString("cat_name");
                    String catUrl = elm.getString("cid");
                    int allBody = Integer.parseInt(elm.getString("allbody"));
                    int maskColor = AdManager.randomTransparentColor();
                    AdManager.warmUpRandom();
                    // An "allbody" of 1 picks the layout index from randomInt(1, 5), and any other
                    // value picks it from randomInt(1, 9).
                    int picIndex = allBody == 1 ? AdManager.randomInt(1, 5) : AdManager.randomInt(1, 9);
                    Object[] style = reporter.pickRandomStyle();
                    int frameIdx = ((Integer) style[0]).intValue();
                    int textColor = ((Integer) style[1]).intValue();
                    String fontColor = (String) style[2];
                    String textureName = (String) style[3];

                    String images = elm.getString("images");
                    String mesg = elm.getString("mesg");
                    String autoImg = elm.getString("autoimg");
                    String headline = elm.getString("headline");

                    space.category = catImage;
                    space.fileName = images;
                    space.message = mesg;
                    space.meaning = "";
                    space.author = "";
                    space.categoryId = catUrl;
                    space.backgroundColor = maskColor;
                    space.vip = 0;
                    space.textFlag = autoImg;
                    space.headline = headline;
                    space.orientation = "Q";
                    space.headlineColor = frameIdx;
                    space.bodyColor = textColor;
                    space.layoutStyle = picIndex;
                    space.headlineFont = fontColor;
                    space.bodyFont = textureName;
                    adNetworks.add(space);
                }
                // emailItems is set before populateLists is called, and adsEnabled is true only
                // when at least one day item was parsed.
                AppConfig.emailItems = adNetworks;
                AdManager.populateLists(adNetworks);
                AppConfig.adsEnabled = AppConfig.emailItems.size() > 0;

                // Here "HDsuggest" is required, unlike in CategoryItemsTask. If it is missing, the
                // task fails even though the settings and day items above were already published.
                JSONArray itemList = obj.getJSONArray("HDsuggest");
                ArrayList<GreetingItem> adNetworksList = new ArrayList<>();
                for (int i = 0; i < itemList.length(); i++) {
                    JSONObject suggestion = itemList.getJSONObject(i);
                    GreetingItem space2 = new GreetingItem();
                    String catName = suggestion.getString("cat_name");
                    String catId = suggestion.getString("cid");
                    int allBodyInt = Integer.parseInt(suggestion.getString("allbody"));
                    int maskColor = AdManager.randomTransparentColor();
                    AdManager.warmUpRandom();
                    // The layout index is chosen the same way as for the day items, from
                    // "allbody".
                    int picSleftIndex = allBodyInt == 1 ? AdManager.randomInt(1, 5) : AdManager.randomInt(1, 9);
                    Object[] style2 = reporter.pickRandomStyle();
                    int frameIdx = ((Integer) style2[0]).intValue();
                    int textColor = ((Integer) style2[1]).intValue();
                    String fontColor = (String) style2[2];
                    String textureName = (String) style2[3];

                    String imagesLast = suggestion.getString("images");
                    String mesg = suggestion.getString("mesg");
                    String autoImgLast = suggestion.getString("autoimg");
                    String headlineLast = suggestion.getString("headline");
                    space2.category = catName;
                    space2.fileName = imagesLast;
                    space2.message = mesg;
                    space2.meaning = "";
                    space2.author = "";
                    space2.categoryId = catId;
                    space2.backgroundColor = maskColor;
                    space2.vip = 0;
                    space2.textFlag = autoImgLast;
                    space2.headline = headlineLast;
                    space2.orientation = "Q";
                    space2.headlineColor = frameIdx;
                    space2.bodyColor = textColor;
                    space2.layoutStyle = picSleftIndex;
                    space2.headlineFont = fontColor;
                    space2.bodyFont = textureName;
                    adNetworksList.add(space2);
                }
                // itemList and zoneItems refer to the same list object, so a change through one is
                // seen through the other.
                AppConfig.itemList = adNetworksList;
                AppConfig.zoneItems = adNetworksList;
                AdManager.populateAltLists(adNetworksList);
                success = true;
            } catch (Exception e) {
                AppConfig.version = "https://play.google.com/store/apps/details?id=" + AppConfig.query;
                AppConfig.token = "market://details?id=" + AppConfig.query;
                errorMessage = e.getMessage();
            }
        } else {
            errorMessage = "jsonObject Null";
        }
        if (!success) {
            // The null-response text or the exception message is reported once.
            reporter.reportError("LoadInfo", "JSON", errorMessage);
        }
        return Boolean.valueOf(success);
    }

    @Override
    public final void onPostExecute(Object passed) {
        boolean ok = ((Boolean) passed).booleanValue();
        // The listener receives the success flag on the UI thread.
        this.listener.onResult(ok);
        super.onPostExecute(Boolean.valueOf(ok));
    }
}
