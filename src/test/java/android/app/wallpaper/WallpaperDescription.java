/*
 * Declares getCropHints returning null so that code referring to this type can load; it never
 * supplies crop hints.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only stand-in for the SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in
 * its members: without it WallpaperManager cannot load on SDK 35. Never built on SDK 35.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
