/*
 * A plain mutable holder; its four public strings stay null until set.
 */
package model;

/**
 * One category row: id, name, image path and its content type ("P" images, else messages).
 */
public class Category {
    public String id, name, path, type;
}
