package model;

/**
 * One category row: id, name, image path and its content type ("P" images, else messages).
 */
public class AdRule {
    public String id, name, path, premiumKey;
}
