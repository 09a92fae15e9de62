/*
 * Handles grid item taps by storing the tapped list, then routing through the fragment's ad
 * manager or opening details directly.
 */
package wallpaper;

import java.util.List;

import app.ads.AppConfig;
import app.adapter.WallpaperAdapter;

public final class PhotoSelectListener implements WallpaperAdapter.OnItemClickListener {

    public final WallpaperGridFragment fragment;

    public PhotoSelectListener(WallpaperGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(List list, int i) {

        // Set first because openDetails reads the list from AppConfig.policyList.
        AppConfig.policyList = list;
        if (!AppConfig.consentShown) {
            fragment.adManager.showAdOrProceed(i, "photo", true, false, AppConfig.upgradeRequired);
        } else {
            WallpaperGridFragment.openDetails(fragment, "photo", i);
        }
    }
}
