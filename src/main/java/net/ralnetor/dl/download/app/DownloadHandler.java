/*
 * The download actions that DownLoadUtils takes by URL: start (a new provider row), pause,
 * resume, restart and the current public status.
 */
package net.ralnetor.dl.download.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import net.ralnetor.dl.download.providers.DownloadInfo;
import net.ralnetor.dl.download.providers.DownloadProvider;
import net.ralnetor.dl.download.providers.DownloadService;

public class DownloadHandler {

	/**
	 * Adds a pending row that writes url to filePath, starts the service and returns the row id.
	 */
	public static long startDownloadSwfStream(Context context, String url, String filePath, String mimeType,
			String title, String description) {
		ContentValues values = new ContentValues();
		values.put(DownloadProvider.URI, url);
		values.put(DownloadProvider.DATA, filePath);
		values.put(DownloadProvider.TITLE, title);
		values.put(DownloadProvider.STATUS, DownloadInfo.STATUS_PENDING);
		Uri row = context.getContentResolver().insert(DownloadProvider.CONTENT_URI, values);
		context.startService(new Intent(context, DownloadService.class));
		return Long.parseLong(row.getLastPathSegment());
	}

	/** Pauses the pending or running downloads of these URLs; the service stops their fetch. */
	public static void pause(Context context, String... urls) {
		setStatus(context, urls, DownloadInfo.STATUS_PAUSED_BY_APP, DownloadInfo.STATUS_PENDING,
				DownloadInfo.STATUS_RUNNING);
	}

	/** Resumes the paused downloads of these URLs from the bytes already on disk. */
	public static void resume(Context context, String... urls) {
		setStatus(context, urls, DownloadInfo.STATUS_PENDING, DownloadInfo.STATUS_PAUSED_BY_APP);
		context.startService(new Intent(context, DownloadService.class));
	}

	/** Fetches the failed downloads of these URLs again from the start. */
	public static void restart(Context context, String... urls) {
		DownloadManager dm = new DownloadManager(context, context.getContentResolver(), context.getPackageName());
		Cursor c = dm.query(new DownloadManager.Query().setFilterByUrl(urls));
		List<Long> ids = new ArrayList<Long>();
		while (c.moveToNext()) {
			if (c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
				ids.add(c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
			}
		}
		c.close();
		long[] restart = new long[ids.size()];
		for (int i = 0; i < restart.length; i++) restart[i] = ids.get(i);
		dm.restartDownload(restart);
	}

	/** The public status of the URL's download, or -1 when the provider has none. */
	public static long getCurrentDownloadState(Context context, String url) {
		DownloadManager dm = new DownloadManager(context, context.getContentResolver(), context.getPackageName());
		Cursor c = dm.query(new DownloadManager.Query().setFilterByUrl(url));
		try {
			return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
		} finally {
			c.close();
		}
	}

	private static void setStatus(Context context, String[] urls, int status, int... from) {
		ContentValues values = new ContentValues();
		values.put(DownloadProvider.STATUS, status);
		for (String url : urls) {
			for (int old : from) {
				context.getContentResolver().update(DownloadProvider.CONTENT_URI, values,
						DownloadProvider.URI + " = ? AND " + DownloadProvider.STATUS + " = ?",
						new String[] { url, Integer.toString(old) });
			}
		}
	}
}
