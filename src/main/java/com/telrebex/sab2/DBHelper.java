package com.telrebex.sab2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bookmarks in one SQLite table: an autoincrement id, the URL and the icon as a PNG blob.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bookmarks.db";
    private static final String TABLE_BOOKMARKS = "bookmarks";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, image BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only version 1 of the table.
    }

    /**
     * Stores one bookmark; true when the row was written.
     */
    public boolean insert(String url, byte[] image) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("image", image);
        return getWritableDatabase().insert(TABLE_BOOKMARKS, null, values) != -1;
    }

    /**
     * Every stored bookmark, in the order they were added.
     */
    public List<BookmarkModel> getAllBookmarks() {
        List<BookmarkModel> bookmarks = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS,
                new String[]{"id", "url", "image"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                BookmarkModel bookmark = new BookmarkModel();
                bookmark.setId(cursor.getInt(0));
                bookmark.setUrl(cursor.getString(1));
                bookmark.setImage(cursor.getBlob(2));
                bookmarks.add(bookmark);
            }
        } finally {
            cursor.close();
        }
        return bookmarks;
    }
}
