/*
 * The in-app download table, served under ExternalConst.PROVIDER_AUTHORITY and kept in SQLite:
 * content://<authority>/downloads for all rows, .../downloads/<id> for one.
 */
package net.ralnetor.dl.download.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import net.ralnetor.ExternalConst;

public class DownloadProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://" + ExternalConst.PROVIDER_AUTHORITY + "/downloads");
	static final String TABLE = "downloads";
	public static final String URI = "uri", DATA = "_data", TITLE = "title", STATUS = "status",
			TOTAL_BYTES = "total_bytes", CURRENT_BYTES = "current_bytes", VISIBLE = "visible",
			DELETED = "deleted", MEDIAPROVIDER_URI = "mediaprovider_uri";

	/**
	 * Code 1 matches the whole table, code 2 a single row; # accepts only a numeric id segment, so
	 * downloads/abc matches neither.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ExternalConst.PROVIDER_AUTHORITY, "downloads", 1);
		MATCHER.addURI(ExternalConst.PROVIDER_AUTHORITY, "downloads/#", 2);
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when downloads.db does not exist yet; total_bytes starts at -1 for an
				// unknown size, and visible and deleted default to 1 and 0.
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ URI + " TEXT, " + DATA + " TEXT, " + TITLE + " TEXT, " + STATUS + " INTEGER, "
						+ TOTAL_BYTES + " INTEGER DEFAULT -1, " + CURRENT_BYTES + " INTEGER DEFAULT 0, "
						+ VISIBLE + " INTEGER DEFAULT 1, " + DELETED + " INTEGER DEFAULT 0, "
						+ MEDIAPROVIDER_URI + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/**
	 * For a single-row URI the id is added to the caller's selection.
	 */
	private String where(Uri uri, String selection) {
		// Any other URI throws IllegalArgumentException, so query, update and delete all reject
		// it.
		switch (MATCHER.match(uri)) {
		case 1:
			return selection;
		case 2:
			String byId = "_id = " + ContentUris.parseId(uri);
			// The caller's selection is bracketed so an OR inside it cannot escape the id test:
			// downloads/7 with "status = ? OR deleted = 1" becomes "(status = ? OR deleted = 1)
			// AND _id = 7".
			return selection == null ? byId : "(" + selection + ") AND " + byId;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection), selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The uri argument is not matched; every insert goes into the table, and the new row id
		// from SQLite, or -1 when the insert fails, ends the returned URI.
		long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
		return ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of rows changed; a single-row URI for a missing id changes 0.
		return mHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for either URI form.
		return null;
	}
}
