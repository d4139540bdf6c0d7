/*
 * Opens the old app's locations.db through one shared helper and turns rows of its single table
 * into LocationEntity objects. Both read methods go through query, which runs raw SQL with string
 * arguments and maps each row with LocationEntity.fromCursor. onCreate runs only when the file
 * does not exist; it makes an empty table of the same shape, so the reads then return empty lists.
 */
package com.jalberix.wiatag.data.migration.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the old app's database: one table of messages, where chat rows have chat = 1 and the
 * black box is the rows not yet sent.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "locations.db";
    /**
     * One helper per process, so every caller shares the same open database.
     */
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        // Holding the application context keeps an Activity from being held for the life of the
        // process.
        if (instance == null) instance = new DatabaseManager(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS locations (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " device_time INTEGER NOT NULL, flags INTEGER NOT NULL DEFAULT 0,"
                + " sent INTEGER NOT NULL DEFAULT 0, chat INTEGER NOT NULL DEFAULT 0,"
                + " lat REAL, lon REAL, alt REAL, speed REAL, bearing REAL, accuracy REAL,"
                + " fix_time INTEGER, battery INTEGER NOT NULL DEFAULT 0, mock INTEGER NOT NULL DEFAULT 0,"
                + " lbs BLOB, params TEXT, statuses TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Unsent black-box rows, oldest first; a negative limit gives all of them.
     */
    public List<LocationEntity> getUnsentLocations(int limit) {
        // Example: a limit of 50 returns the 50 oldest unsent rows by device_time.
        return query("SELECT * FROM locations WHERE sent = 0 AND chat = 0 ORDER BY device_time LIMIT ?",
                String.valueOf(limit));
    }

    /**
     * Chat rows older than the given time, newest first.
     */
    public List<LocationEntity> getChatMessages(long beforeTimeMs, int limit) {
        return query("SELECT * FROM locations WHERE chat = 1 AND device_time < ? ORDER BY device_time DESC LIMIT ?",
                String.valueOf(beforeTimeMs), String.valueOf(limit));
    }

    private List<LocationEntity> query(String sql, String... args) {
        List<LocationEntity> result = new ArrayList<>();
        // try-with-resources closes the cursor even when fromCursor throws on a missing column.
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) result.add(LocationEntity.fromCursor(c));
        }
        return result;
    }
}
