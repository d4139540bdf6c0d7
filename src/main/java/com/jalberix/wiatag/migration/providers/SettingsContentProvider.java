/*
 * Stores string key/value settings behind a content provider, with the last path segment of each
 * uri selecting its own table inside one SQLite database file. query, insert and update first run
 * CREATE TABLE IF NOT EXISTS on that table, so it exists on first access. delete drops the whole
 * table and ignores the selection. onCreate must run before any other method, since each one reads
 * the helper it sets.
 */
package com.jalberix.wiatag.migration.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SettingsContentProvider extends ContentProvider
{

	private static final String AUTHORITY = "es.loclogpro.logmovil.settings";
	public static final Uri CONTENT_URI = Uri.parse( "content://" + AUTHORITY );
	public static final String KEY = "key";
	public static final String VALUE = "value";


	private static final String ID_ = "_id";
	private static final String DB_NAME = "settings.bin";
	private static final int DB_VERSION = 1;
	/**
	 * Each table gets an autoincrement _id plus text key and value columns; the %s is filled with
	 * the quoted name from tableName.
	 */
	private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS %s (" + ID_ + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY + " TEXT, " + VALUE + " TEXT)";
	private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS %s";


	private SettingsHelper mSettingsHelper;


	@Override
	public boolean onCreate()
	{
		mSettingsHelper = new SettingsHelper( getContext() );
		return true;
	}

	// The last path segment of the uri names the table; it is created on first access.
	@Override
	public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
	{
		SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
		String table = tableName( uri );
		db.execSQL( String.format( CREATE_TABLE_IF_NOT_EXISTS, table ) );
		return db.query( table, projection, selection, selectionArgs, null, null, sortOrder );
	}

	private static String tableName( Uri uri )
	{
		// Wraps the segment in double quotes and doubles any quote inside it, so a segment a"b
		// gives the identifier "a""b". A uri with no path segment yields null, which
		// String.valueOf turns into the table name "null".
		return "\"" + String.valueOf( uri.getLastPathSegment() ).replace( "\"", "\"\"" ) + "\"";
	}

	@Override
	public String getType( Uri uri )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert( Uri uri, ContentValues values )
	{
		SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
		String table = tableName( uri );
		db.execSQL( String.format( CREATE_TABLE_IF_NOT_EXISTS, table ) );
		db.insert( table, null, values );
		return null;
	}

	@Override
	public int delete( Uri uri, String selection, String[] selectionArgs )
	{
		SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
		db.execSQL( String.format( DROP_TABLE_IF_EXISTS, tableName( uri ) ) );
		return 0;
	}

	@Override
	public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs )
	{
		SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
		String table = tableName( uri );
		db.execSQL( String.format( CREATE_TABLE_IF_NOT_EXISTS, table ) );
		return db.update( table, values, selection, selectionArgs );
	}


	private static final class SettingsHelper extends SQLiteOpenHelper
	{
		SettingsHelper( Context context )
		{
			super( context, DB_NAME, null, DB_VERSION );
		}

		/**
		 * Nothing is created here because the provider methods make each table on demand.
		 */
		@Override
		public void onCreate( SQLiteDatabase db )
		{
		}

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
		{
		}
	}
}
