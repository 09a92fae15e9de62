/*
 * SQLite helper for the favorites store. onCreate builds the Favorite table, and the two public
 * queries share one private method that maps each row back into a GreetingItem. DatabaseHolder
 * keeps a separate shared writable connection that is opened, closed and released explicitly. The
 * queries call getReadableDatabase on this helper each time and do not use the holder's
 * connection.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.GreetingItem;

import java.util.ArrayList;

/**
 * Saved favorites, one row per image in the Favorite table, with the columns SlideImageActivity
 * writes.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {

    public FavoriteDatabase(Context context) {
        // Schema version 1; onUpgrade is empty, so raising this number keeps the existing table
        // unchanged.
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only id is filled automatically; every other column accepts null, so a row may hold any
        // subset of fields.
        db.execSQL("CREATE TABLE Favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, imagecatname TEXT,"
                + " imageurl TEXT, imagevip INTEGER, imgstyle TEXT, imgpatern INTEGER, imgautoimg TEXT,"
                + " imgheadline TEXT, imgmesg TEXT, imghlcolor INTEGER, imgbdcolor INTEGER, imghlfont TEXT,"
                + " imgbdfont TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<GreetingItem> loadFavorites() {
        // A null selection and null args return every row, in no specified order.
        return query(null, null);
    }

    public ArrayList<GreetingItem> findByImageUrl(String imageUrl) {
        // The URL is bound as an argument and matched exactly; a URL saved twice comes back as two
        // items.
        return query("imageurl = ?", new String[]{imageUrl});
    }

    private ArrayList<GreetingItem> query(String selection, String[] selectionArgs) {
        ArrayList<GreetingItem> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("Favorite", null, selection, selectionArgs, null, null, null);
        while (c.moveToNext()) {
            GreetingItem item = new GreetingItem();
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so these
            // names must match the CREATE TABLE text.
            item.category = c.getString(c.getColumnIndexOrThrow("imagecatname"));
            item.fileName = c.getString(c.getColumnIndexOrThrow("imageurl"));
            item.vip = c.getInt(c.getColumnIndexOrThrow("imagevip"));
            item.orientation = c.getString(c.getColumnIndexOrThrow("imgstyle"));
            item.layoutStyle = c.getInt(c.getColumnIndexOrThrow("imgpatern"));
            item.textFlag = c.getString(c.getColumnIndexOrThrow("imgautoimg"));
            item.headline = c.getString(c.getColumnIndexOrThrow("imgheadline"));
            item.message = c.getString(c.getColumnIndexOrThrow("imgmesg"));
            item.headlineColor = c.getInt(c.getColumnIndexOrThrow("imghlcolor"));
            item.bodyColor = c.getInt(c.getColumnIndexOrThrow("imgbdcolor"));
            item.headlineFont = c.getString(c.getColumnIndexOrThrow("imghlfont"));
            item.bodyFont = c.getString(c.getColumnIndexOrThrow("imgbdfont"));
            list.add(item);
        }
        // Fields with no column, such as categoryId, meaning, author and backgroundColor, stay at
        // their defaults of null or 0.
        c.close();
        return list;
    }

    /**
     * One database connection shared by the screens that show favorites.
     */
    public static final class DatabaseHolder {
        /**
         * An eager singleton; every caller shares this instance and its mutable fields.
         */
        public static final DatabaseHolder INSTANCE = new DatabaseHolder();
        public SQLiteDatabase database;
        /**
         * closed starts true because no connection exists yet; released marks that the reference
         * was dropped, not only closed.
         */
        public boolean closed = true, released;

        public void open(Context context) {
            // An existing open connection is reused; a missing or closed one is replaced by a
            // fresh writable database.
            if (database == null || !database.isOpen()) {
                database = new FavoriteDatabase(context).getWritableDatabase();
            }
            closed = false;
            released = false;
        }

        public void close() {
            if (database != null) database.close();
            closed = true;
        }

        public void release() {
            close();
            // Dropping the reference makes the next open build a new helper instead of testing the
            // closed connection.
            database = null;
            released = true;
        }
    }
}
