/*
 * Exposes a SQLite key/value store through CONTENT_URI, with one table for each last path segment
 * of the request URI. query, insert and update each create that table first if it is absent, so
 * callers need no setup step. delete drops the whole table regardless of selection and reports 0
 * rows, and insert returns null rather than a row URI.
 */
package com.jalberix.wiatag.migration;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SettingsContentProvider extends ContentProvider {

	private static final String
        AUTHORITY = "es.loclogpro.logmovil.settings",
        DB_NAME   = "settings.bin",
    CREATE_TABLE_IF_NOT_EXISTS  = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)",
        DROP_TABLE_IF_EXISTS    = "DROP TABLE IF EXISTS %s",
        ID_ = "_id";

	private static final int DB_VERSION = 1;
    public static final String KEY = "key", VALUE = "value";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	private SettingsHelper mSettingsHelper;

	@Override
	public boolean onCreate() {
		// This only builds the helper; the database file opens on the first getWritableDatabase
		// call inside an operation.
		mSettingsHelper = new SettingsHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase settingsDB = mSettingsHelper.getWritableDatabase();
        settingsDB.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, tableName(uri)));
		return settingsDB.query(tableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase settingsDB = mSettingsHelper.getWritableDatabase();
        settingsDB.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, tableName(uri)));
		settingsDB.insert(tableName(uri), null, values);
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase settingsDB = mSettingsHelper.getWritableDatabase();
		// selection and selectionArgs are not used here. Every row goes with the table, and the
		// next query, insert or update recreates the table empty.
		settingsDB.execSQL(String.format(DROP_TABLE_IF_EXISTS, tableName(uri)));
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase settingsDB = mSettingsHelper.getWritableDatabase();
        settingsDB.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, tableName(uri)));
		return settingsDB.update(tableName(uri), values, selection, selectionArgs);
	}

	// Table name from the URI, quoted so it is always read as a single identifier
	private static String tableName(Uri uri) {
		String segment = uri.getLastPathSegment();
		// For example, a segment a"b becomes "a""b", and prefs becomes "prefs".
		return segment == null ? null : "\"" + segment.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Opens settings.bin at version 1. onCreate and onUpgrade do nothing because each provider
	 * operation creates its table on demand.
	 */
	private static final class SettingsHelper extends SQLiteOpenHelper {
		SettingsHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
