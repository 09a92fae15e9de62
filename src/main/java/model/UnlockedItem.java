/*
 * An immutable pair; it defines no equals or hashCode, so two pairs match only by identity.
 */
package model;

/**
 * A category and file name pair unlocked by a reward, kept in AppConfig.categories.
 */
public class UnlockedItem {
    public final String category, fileName;

    public UnlockedItem(String category, String fileName) {
        this.category = category;
        this.fileName = fileName;
    }
}
