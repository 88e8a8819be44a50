/*
 * SQLite store with one table that maps a key to purchase text. getTask reads the purchase for a
 * key, and insertTask writes the unlock row, replacing any row that has the same key. Each call
 * opens the database and closes it through try-with-resources, and the table is created on first
 * open.
 */
package com.altedor.videoleap.config.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altedor.videoleap.Constant;

/**
 * The local purchase table (config.db), which keeps the unlock beside the preference.
 */
public class PurchaseRepository extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "config.db";
    /**
     * onUpgrade does nothing, so raising this number keeps the old table exactly as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "purchase_in_app";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_PURCHASE = "purchase";

    public PurchaseRepository(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is the primary key, so each key has at most one row, which is what lets
        // insertTask replace a row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_KEY + " TEXT PRIMARY KEY NOT NULL, "
                + COLUMN_PURCHASE + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The row stored under key, or null when there is none. */
    public PurchaseInApp getTask(String key) {
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.query(TABLE, new String[]{COLUMN_PURCHASE},
                COLUMN_KEY + " = ?", new String[]{key}, null, null, null)) {
            // Reads only the first row, and with unique keys there is no other. Example: after
            // insertTask, getTask(keyUnlockAllThings) returns a row whose purchase is keyUnlock.
            return cursor.moveToFirst() ? new PurchaseInApp(key, cursor.getString(0)) : null;
        }
    }

    /** Stores the unlock of all locked items. */
    public void insertTask() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, Constant.keyUnlockAllThings);
        values.put(COLUMN_PURCHASE, Constant.keyUnlock);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
