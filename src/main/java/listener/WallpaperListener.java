package listener;

/**
 * The screen a Load4KWallTask reports to.
 */
public interface WallpaperListener {
}
