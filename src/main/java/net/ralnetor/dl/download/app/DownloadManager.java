/*
 * Reads and changes the rows of the in-app download provider. query gives a cursor with the
 * public COLUMN_* names, the raw status translated to a STATUS_* value and a reason beside it.
 */
package net.ralnetor.dl.download.app;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralnetor.dl.download.providers.DownloadInfo;
import net.ralnetor.dl.download.providers.DownloadProvider;
import net.ralnetor.dl.download.providers.DownloadService;

public class DownloadManager {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_URI = "uri";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_REASON = "reason";
	public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";
	public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
	public static final String COLUMN_LOCAL_URI = "local_uri";
	public static final String COLUMN_MEDIAPROVIDER_URI = "mediaprovider_uri";

	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	/** Reasons of a failure that is not an HTTP status, and of a pause. */
	public static final int ERROR_UNKNOWN = 1000;
	public static final int ERROR_FILE_ERROR = 1001;
	public static final int ERROR_HTTP_DATA_ERROR = 1004;
	public static final int PAUSED_UNKNOWN = 4;

	private static final String[] COLUMNS = { COLUMN_ID, COLUMN_TITLE, COLUMN_URI, COLUMN_STATUS,
			COLUMN_REASON, COLUMN_TOTAL_SIZE_BYTES, COLUMN_BYTES_DOWNLOADED_SO_FAR, COLUMN_LOCAL_URI,
			COLUMN_MEDIAPROVIDER_URI };

	private final Context mContext;
	private final ContentResolver mResolver;

	public DownloadManager(Context context, ContentResolver resolver, String packageName) {
		mContext = context;
		mResolver = resolver;
	}

	public static class Query {
		private String[] mUrls;
		private boolean mOnlyVisible;

		public Query setFilterByUrl(String... urls) {
			mUrls = urls;
			return this;
		}

		public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
			mOnlyVisible = value;
			return this;
		}

		String selection(List<String> args) {
			StringBuilder where = new StringBuilder(DownloadProvider.DELETED + " = 0");
			if (mOnlyVisible) {
				where.append(" AND ").append(DownloadProvider.VISIBLE).append(" = 1");
			}
			if (mUrls != null) {
				where.append(" AND ").append(DownloadProvider.URI).append(" IN (");
				for (int i = 0; i < mUrls.length; i++) {
					where.append(i == 0 ? "?" : ",?");
					args.add(mUrls[i]);
				}
				where.append(")");
			}
			return where.toString();
		}
	}

	public Cursor query(Query query) {
		List<String> args = new ArrayList<String>();
		String selection = query.selection(args);
		Cursor raw = mResolver.query(DownloadProvider.CONTENT_URI, null, selection,
				args.toArray(new String[0]), "_id");
		if (raw == null) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		try {
			while (raw.moveToNext()) {
				int status = raw.getInt(raw.getColumnIndexOrThrow(DownloadProvider.STATUS));
				String path = raw.getString(raw.getColumnIndexOrThrow(DownloadProvider.DATA));
				cursor.addRow(new Object[] {
						raw.getLong(raw.getColumnIndexOrThrow("_id")),
						raw.getString(raw.getColumnIndexOrThrow(DownloadProvider.TITLE)),
						raw.getString(raw.getColumnIndexOrThrow(DownloadProvider.URI)),
						translateStatus(status),
						getReason(status),
						raw.getLong(raw.getColumnIndexOrThrow(DownloadProvider.TOTAL_BYTES)),
						raw.getLong(raw.getColumnIndexOrThrow(DownloadProvider.CURRENT_BYTES)),
						path != null ? Uri.fromFile(new File(path)).toString() : null,
						raw.getString(raw.getColumnIndexOrThrow(DownloadProvider.MEDIAPROVIDER_URI)) });
			}
		} finally {
			raw.close();
		}
		return cursor;
	}

	/**
	 * Sets the rows back to pending with no bytes and starts the service, which fetches them anew.
	 */
	public void restartDownload(long... ids) {
		ContentValues values = new ContentValues();
		values.put(DownloadProvider.STATUS, DownloadInfo.STATUS_PENDING);
		values.put(DownloadProvider.CURRENT_BYTES, 0);
		values.put(DownloadProvider.TOTAL_BYTES, -1);
		for (long id : ids) {
			mResolver.update(ContentUris.withAppendedId(DownloadProvider.CONTENT_URI, id), values, null, null);
		}
		mContext.startService(new Intent(mContext, DownloadService.class));
	}

	/**
	 * Deletes the rows and the files they were writing; a running fetch of one stops.
	 */
	public int remove(long... ids) {
		int count = 0;
		for (long id : ids) {
			Uri uri = ContentUris.withAppendedId(DownloadProvider.CONTENT_URI, id);
			Cursor c = mResolver.query(uri, new String[] { DownloadProvider.DATA }, null, null, null);
			if (c != null) {
				if (c.moveToFirst() && c.getString(0) != null) {
					new File(c.getString(0)).delete();
				}
				c.close();
			}
			count += mResolver.delete(uri, null, null);
		}
		return count;
	}

	/**
	 * Hides the row from every query and stops its fetch, keeping the row itself.
	 */
	public void markRowDeleted(long id) {
		ContentValues values = new ContentValues();
		values.put(DownloadProvider.DELETED, 1);
		mResolver.update(ContentUris.withAppendedId(DownloadProvider.CONTENT_URI, id), values, null, null);
	}

	/**
	 * Raw status to public status: 190 pending, 192 running, 193 paused, 200 successful, any
	 * other failed.
	 */
	public static int translateStatus(int status) {
		switch (status) {
		case DownloadInfo.STATUS_PENDING:
			return STATUS_PENDING;
		case DownloadInfo.STATUS_RUNNING:
			return STATUS_RUNNING;
		case DownloadInfo.STATUS_PAUSED_BY_APP:
			return STATUS_PAUSED;
		case DownloadInfo.STATUS_SUCCESS:
			return STATUS_SUCCESSFUL;
		default:
			return STATUS_FAILED;
		}
	}

	/**
	 * Why a download failed or paused: a failed HTTP answer gives its status code (404, ...),
	 * other failures an ERROR_* value, a pause PAUSED_UNKNOWN, anything else 0.
	 */
	public static long getReason(int status) {
		switch (translateStatus(status)) {
		case STATUS_FAILED:
			if (status >= 400 && status < 488) {
				return status;
			}
			return status == DownloadInfo.STATUS_FILE_ERROR ? ERROR_FILE_ERROR
					: status == DownloadInfo.STATUS_HTTP_DATA_ERROR ? ERROR_HTTP_DATA_ERROR : ERROR_UNKNOWN;
		case STATUS_PAUSED:
			return PAUSED_UNKNOWN;
		default:
			return 0;
		}
	}
}
