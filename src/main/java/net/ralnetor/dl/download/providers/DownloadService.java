/*
 * Fetches the provider's pending rows over HTTP, each on a worker thread of its own, into the
 * row's file. A partial file is continued with a Range request. Bytes and status go back to the
 * row as the fetch runs; downloadChangeListener hears change(...) while downloads run and
 * completed(info, status) when one ends, is paused or fails. A row that is paused, removed or
 * marked deleted stops its fetch at the next chunk.
 */
package net.ralnetor.dl.download.providers;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.ralnetor.utils.LogUtils;

public class DownloadService extends Service {
	static final String TAG = "DownloadService";

	public interface DownloadChangeListener {
		void change(Map<Long, DownloadInfo> downloads);
		void completed(DownloadInfo info, int status);
	}

	public static DownloadChangeListener downloadChangeListener;

	/** The downloads now running, by row id. */
	private final Map<Long, DownloadInfo> mDownloads = new ConcurrentHashMap<Long, DownloadInfo>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startPending();
		return START_NOT_STICKY;
	}

	private void startPending() {
		Cursor c = getContentResolver().query(DownloadProvider.CONTENT_URI, null,
				DownloadProvider.STATUS + " = ? AND " + DownloadProvider.DELETED + " = 0",
				new String[] { Integer.toString(DownloadInfo.STATUS_PENDING) }, null);
		while (c.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.mId = c.getLong(c.getColumnIndexOrThrow("_id"));
			info.mUri = c.getString(c.getColumnIndexOrThrow(DownloadProvider.URI));
			info.mFileName = c.getString(c.getColumnIndexOrThrow(DownloadProvider.DATA));
			info.mStatus = DownloadInfo.STATUS_RUNNING;
			if (mDownloads.putIfAbsent(info.mId, info) == null) {
				startFetch(info);
			}
		}
		c.close();
	}

	private void startFetch(final DownloadInfo info) {
		update(info, DownloadProvider.STATUS, info.mStatus);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = fetch(info);
				if (status != DownloadInfo.STATUS_PAUSED_BY_APP && status != 0) {
					update(info, DownloadProvider.STATUS, status);
				}
				mDownloads.remove(info.mId);
				if (status != 0) {
					info.mStatus = status;
					DownloadChangeListener l = downloadChangeListener;
					if (l != null) l.completed(info, status);
				}
				// A resume that came while this fetch was stopping found it still listed.
				if (status == DownloadInfo.STATUS_PAUSED_BY_APP) {
					startPending();
				}
			}
		}, TAG + "-" + info.mId).start();
	}

	/**
	 * Returns the final raw status: 200, a failure, 193 when paused (the row already says so); 0
	 * when the row is gone.
	 */
	private int fetch(DownloadInfo info) {
		File file = new File(info.mFileName);
		HttpURLConnection conn = null;
		try {
			long have = file.length();
			conn = (HttpURLConnection) new URL(info.mUri).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				return code >= 400 && code < 600 ? code : DownloadInfo.STATUS_UNKNOWN_ERROR;
			}
			long length = conn.getContentLengthLong();
			info.mCurrentBytes = have;
			info.mTotalBytes = length >= 0 ? have + length : -1;
			update(info, DownloadProvider.TOTAL_BYTES, info.mTotalBytes);
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			FileOutputStream out;
			try {
				out = new FileOutputStream(file, have > 0);
			} catch (IOException e) {
				LogUtils.e(TAG, info.mFileName + ": " + e);
				return DownloadInfo.STATUS_FILE_ERROR;
			}
			InputStream in = conn.getInputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					info.mCurrentBytes += n;
					update(info, DownloadProvider.CURRENT_BYTES, info.mCurrentBytes);
					int stored = storedStatus(info);
					if (stored == DownloadInfo.STATUS_PENDING) {
						// paused and resumed again before this fetch saw the pause
						update(info, DownloadProvider.STATUS, DownloadInfo.STATUS_RUNNING);
					} else if (stored != DownloadInfo.STATUS_RUNNING) {
						return stored;
					}
					DownloadChangeListener l = downloadChangeListener;
					if (l != null) l.change(mDownloads);
				}
			} finally {
				out.close();
				in.close();
			}
			if (info.mTotalBytes >= 0 && info.mCurrentBytes != info.mTotalBytes) {
				return DownloadInfo.STATUS_HTTP_DATA_ERROR;
			}
			info.mTotalBytes = info.mCurrentBytes;
			update(info, DownloadProvider.TOTAL_BYTES, info.mTotalBytes);
			return DownloadInfo.STATUS_SUCCESS;
		} catch (Exception e) {
			LogUtils.e(TAG, info.mUri + ": " + e);
			return DownloadInfo.STATUS_HTTP_DATA_ERROR;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/** The row's raw status now, 0 when it was removed or marked deleted. */
	private int storedStatus(DownloadInfo info) {
		Cursor c = getContentResolver().query(rowUri(info), new String[] { DownloadProvider.STATUS,
				DownloadProvider.DELETED }, null, null, null);
		try {
			return c.moveToFirst() && c.getInt(1) == 0 ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private void update(DownloadInfo info, String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		getContentResolver().update(rowUri(info), values, null, null);
	}

	private static Uri rowUri(DownloadInfo info) {
		return ContentUris.withAppendedId(DownloadProvider.CONTENT_URI, info.mId);
	}
}
