/*
 * Listener handed to Load4KWallTask, holding a reference to the owning fragment.
 */
package wallpaper;

import listener.WallpaperListener;

public final class LoadTaskCallback implements WallpaperListener {

    public final WallpaperGridFragment fragment;

    public LoadTaskCallback(WallpaperGridFragment fragment) {
        this.fragment = fragment;
    }
}
