/*
 * A mutable record for one wallpaper: its id, name and paths, four usage counters, a reward type
 * and an unlocked flag. The flag starts false and changes only through setUnlocked or a direct
 * field write.
 */
package model;

import java.io.Serializable;

/**
 * One 4K wallpaper of the feed; travels to the details screen as a Serializable extra.
 */
public class WallpaperItem implements Serializable {
    public String id, name, imagePath, thumbPath, type;
    /**
     * No serialVersionUID is declared, so the default one computed from the class applies.
     */
    public int viewCount, downloadCount, setCount, shareCount, rewardType;
    public boolean unlocked;

    public WallpaperItem(String id, String name, String imagePath, String thumbPath, String type,
                            int viewCount, int downloadCount, int setCount, int shareCount, int rewardType) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.thumbPath = thumbPath;
        this.type = type;
        this.viewCount = viewCount;
        this.downloadCount = downloadCount;
        this.setCount = setCount;
        this.shareCount = shareCount;
        this.rewardType = rewardType;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
