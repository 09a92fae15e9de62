/*
 * A mutable field bag filled by LoadTask and FavoriteDatabase; strings default to null and ints to
 * 0 until set.
 */
package model;

/**
 * One greeting item, image or message, as the loaders parse it and the Favorite table stores it.
 */
public class GreetingItem {
    public String category, fileName, categoryId, message, meaning, author, headline, textFlag,
            orientation, headlineFont, bodyFont;
    public int backgroundColor, vip, layoutStyle, headlineColor, bodyColor;
}
