package model;

/**
 * A category and file name pair unlocked by a reward, kept in AppConfig.categories.
 */
public class AdSlot {
    public final String category, fileName;

    public AdSlot(String category, String fileName) {
        this.category = category;
        this.fileName = fileName;
    }
}
