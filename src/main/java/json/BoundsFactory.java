/*
 * JSON helpers for the view-hierarchy payload. create builds the four-field rectangle that
 * describes a view. isEqual compares two payloads deeply, recursing through nested objects and
 * arrays down to leaf values.
 */
package json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BoundsFactory {
    public static JSONObject create(int x, int y, int width, int height) {
        JSONObject bounds = new JSONObject();
        // put only throws for a null key or a non-finite number, and neither can occur with these
        // keys and int values.
        try {
            bounds.put("x", x);
            bounds.put("y", y);
            bounds.put("width", width);
            bounds.put("height", height);
        } catch (JSONException ignored) {
        }
        return bounds;
    }

    /**
     * Compares two payloads by content, objects key by key and arrays in order, so two separately
     * built equal trees match. A null matches only null.
     */
    public static boolean isEqual(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a;
            JSONObject y = (JSONObject) b;
            // Equal sizes plus every key of x present in y with an equal value means the key sets
            // match, so y is never iterated. For example, {"x":1} against {"x":1,"y":2} fails
            // here.
            if (x.length() != y.length()) {
                return false;
            }
            for (Iterator<String> keys = x.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!y.has(key) || !isEqual(x.opt(key), y.opt(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a;
            JSONArray y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!isEqual(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        // Leaves fall back to equals, so Integer 1 and Long 1 differ, and an object compared with
        // an array also ends up here.
        return a == null ? b == null : a.equals(b);
    }
}
