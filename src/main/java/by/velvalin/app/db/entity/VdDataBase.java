/*
 * Stores bookmarked resort items in a local SQLite table and offers add, list, lookup and delete
 * operations on it. getInstance hands out one shared helper, and onCreate builds the table the
 * first time the database file is opened. Adding first checks for a row with the same title and
 * published value, so that pair acts as the duplicate key even though the table has no such
 * constraint. Most methods close the database before returning, so each call opens it again.
 */
package by.velvalin.app.db.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class VdDataBase extends SQLiteOpenHelper {
    private static VdDataBase sInstance;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "vd.db";

    private static final String VD_TABLE = "vd";

    private static final String VD_ID = "id";
    private static final String VD_TITLE = "title";
    private static final String VD_DESCRIPTION = "description";
    private static final String VD_IMAGE = "image";
    private static final String VD_PUBLISHED = "published";

    /**
     * Column order matters here: id, title, description, image, published.
     * getAllBookmarkedResortItems reads its SELECT * result by positions 1 to 4.
     */
    private static final String CREATE_VD_TABLE = "CREATE TABLE IF NOT EXISTS " + VD_TABLE + " (" +
            VD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            VD_TITLE + " TEXT, " +
            VD_DESCRIPTION + " TEXT, " +
            VD_IMAGE + " TEXT, " +
            VD_PUBLISHED + " TEXT );";

    /**
     * The first call creates the helper and caches it. Later calls return that same instance and
     * ignore the context they pass.
     */
    public static VdDataBase getInstance(Context context) {
        if (sInstance == null) sInstance = new VdDataBase(context);
        return sInstance;
    }

    public VdDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_VD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The row id is never taken from the item, because AUTOINCREMENT assigns it. If a row with the
     * same title and published value already exists, nothing is written.
     */
    public void addResortItemToBookmarks(ResortItem item) {
        if (!isItemAlreadyAddedToBookmarks(item.getTitle(), item.getPublished())) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(VD_TITLE, item.getTitle());
            values.put(VD_DESCRIPTION, item.getDescription());
            values.put(VD_IMAGE, item.getImage());
            values.put(VD_PUBLISHED, item.getPublished());

            // Inserting Row
            db.insert(VD_TABLE, null, values);
            db.close(); // Closing database connection
        }
    }

    public ArrayList<ResortItem> getAllBookmarkedResortItems() {
        ArrayList<ResortItem> resortItemList = new ArrayList<ResortItem>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + VD_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst returns false, and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                ResortItem item = new ResortItem();

                // Index 0 is the id and is skipped, so the returned items carry no stored id.
                item.setTitle(cursor.getString(1));
                item.setDescription(cursor.getString(2));
                item.setImage(cursor.getString(3));
                item.setPublished(cursor.getString(4));

                resortItemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return resortItemList;
    }

    public ResortItem getBookmarkedResortItem(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Columns come back in the order of this projection, which the constructor call below
        // relies on: id at 0, then title, description, image and published. An id with no row
        // gives null.
        Cursor cursor = db.query(VD_TABLE, new String[]{VD_ID,
                        VD_TITLE, VD_DESCRIPTION, VD_IMAGE, VD_PUBLISHED}, VD_ID + "=?",
                new String[]{id}, null, null, null, null);
        ResortItem item = null;
        if (cursor != null && cursor.moveToFirst())
            item = new ResortItem(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4));
        cursor.close();
        db.close();

        return item;
    }

    /**
     * Matches on title alone. Every bookmark with this title is removed, including ones whose
     * published value differs from this item's.
     */
    public void removeResortItemFromBookmark(ResortItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(VD_TABLE, VD_TITLE + " = ?", new String[]{String.valueOf(item.getTitle())});
        db.close();
    }

    public void removeAllResortItemsFromBookmark() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(VD_TABLE, null, null);
        db.close();
    }

    /**
     * Counts rows that match both title and published. String.valueOf turns a null argument into
     * the text "null", so a null title is compared as that word.
     */
    public boolean isItemAlreadyAddedToBookmarks(String itemTitle, String itemPub) {
        boolean isAlreadyAdded;

        String countQuery = "select * from " + VD_TABLE + " where " + VD_TITLE + " = ?"
                + " and " + VD_PUBLISHED + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,
                new String[]{String.valueOf(itemTitle), String.valueOf(itemPub)});
        if (cursor.getCount() == 0) {
            isAlreadyAdded = false;
            cursor.close();
        } else {
            isAlreadyAdded = true;
            cursor.close();
        }
        return isAlreadyAdded;
    }
}
