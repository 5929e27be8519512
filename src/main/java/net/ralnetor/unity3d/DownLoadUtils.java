/*
 * Connects the in-app download provider to the Unity side: the game starts, pauses, resumes,
 * restarts, cancels and queries downloads by URL, while one shared listener placed on
 * DownloadService's static field pushes throttled progress and per-download results back as JSON
 * arrays through Unity3dInterface.sendMessage. Progress delivery is gated by two static flags: it
 * is off until openProgressCallback and suspended between onPause and onResume. Methods that take
 * several URLs expect them joined with ";". onDestroy detaches the listener; startDownload and
 * resumeDownload() attach it again.
 */
package net.ralnetor.unity3d;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralnetor.dl.download.app.DownloadHandler;
import net.ralnetor.dl.download.app.DownloadManager;
import net.ralnetor.dl.download.app.DownloadManager.Query;
import net.ralnetor.dl.download.providers.DownloadInfo;
import net.ralnetor.dl.download.providers.DownloadService;
import net.ralnetor.utils.LogUtils;

public class DownLoadUtils {

    private final static String TAG = "DownLoadUtils";

    /**
     * Shared by every call that attaches a listener, so its throttle timestamp and progress list
     * persist across downloads; change reports progress, completed reports results.
     */
    public static DownloadService.DownloadChangeListener listener = new DownloadService.DownloadChangeListener() {
        // Reused for every send and cleared first, so each message holds only the downloads seen
        // in that tick.
        List<DownloadInfo> progressList = new ArrayList<DownloadInfo>();
        private long lastSendTime = System.currentTimeMillis();

        @Override
        public void change(Map<Long, DownloadInfo> downloads) {
            // When either flag blocks, the call returns without touching lastSendTime, so the
            // first change after re-enabling sends at once if 500 ms have already passed.
            if (!mCloseProgress && !pause) {
                // Locks on the listener itself so lastSendTime and progressList are not updated by
                // two change calls at once.
                synchronized (this) {
                    // Throttle: with the last send at t=1000 ms, a change at t=1300 is dropped and
                    // one at t=1600 sends and resets the mark to 1600.
                    if (System.currentTimeMillis() - lastSendTime > 500L) {
                        lastSendTime = System.currentTimeMillis();
                        Collection<DownloadInfo> collection = downloads.values();
                        // Copies the map's values into a fresh list so the loop walks a snapshot
                        // rather than the provider's map.
                        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
                        list.addAll(collection);
                        Iterator<DownloadInfo> c = list.iterator();
                        DownloadInfo info;
                        progressList.clear();
                        while (c.hasNext()) {
                            info = c.next();
                            // 原始状态码,已被暂停的下载不发送进度
                            if (!info.mSendMessage && info.mStatus != DownloadInfo.STATUS_PAUSED_BY_APP) {
                                progressList.add(info);
                            }
                        }
                        // Nothing is sent if every entry was filtered out.
                        DownLoadUtils.sendProgressMessage(progressList);
                    }
                }
            }
        }

        @Override
        public void completed(DownloadInfo info, int status) {
            // Reports each completion once per terminal state: a translated FAILED or SUCCESSFUL
            // sets mSendMessage, which blocks later results here and later progress in change;
            // other statuses are reported but leave the flag clear.
            if (!info.mSendMessage) {
                int tStatus = DownloadManager.translateStatus(status);
                if (tStatus == DownloadManager.STATUS_FAILED || tStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    info.mSendMessage = true;
                }
                DownLoadUtils.sendResultMessage(info, status);
            }
        }
    };

    public static void sendResultMessage(DownloadInfo info, int status) {
        LogUtils.d(TAG, "sendResultMessage." + info.mUri);
        // The message name is spelled exactly as the Unity receiver expects and must not be
        // "corrected" here alone.
        Unity3dInterface.sendMessage(Unity3dInterface.MESSAGE_RECEIVE_DOWNLOAD_STATE, toJsonStr(info, status));
    }

    /**
     * 发送更新进度
     *
     * @param list
     */
    public static void sendProgressMessage(List<DownloadInfo> list) {
        LogUtils.d(TAG, "sendProgressMessage." + list.size());
        if (!list.isEmpty()) {
            Unity3dInterface.sendMessage(Unity3dInterface.MESSAGE_RECEIVE_DOWNLOAD_PROGRESS, toJsonStr(list));
        }
    }

    /**
     * Builds a one-element array in the same field layout as the list version, with status
     * translated and reason derived from the raw status; unlike the list version, total_size is
     * written as is, even when it is 0.
     */
    public static String toJsonStr(DownloadInfo info, int status) {
        String s1 = "\"_id\":\"" + info.mId + "\",";
        String s2 = "\"uri\":\"" + info.mUri + "\",";
        String s3 = "\"total_size\":\"" + info.mTotalBytes + "\",";

        int tStatus = DownloadManager.translateStatus(status);
        String s4 = "\"status\":\"" + tStatus + "\",";

        long reason = DownloadManager.getReason(status);
        String s5 = "\"reason\":\"" + reason + "\",";
        String s6 = "\"bytes_so_far\":\"" + info.mCurrentBytes + "\"";
        return "[{" + s1 + s2 + s3 + s4 + s5 + s6 + "}]";
    }

    /**
     * 转换成JSON字符串
     *
     * @param list
     * @return
     */
    public static String toJsonStr(List<DownloadInfo> list) {
        // Returns "[]" for an empty list; every value is written as a quoted string.
        StringBuilder str = new StringBuilder();
        str.append("[");
        if (list.size() > 0) {
            for (DownloadInfo info : list) {
                str.append("{");
                str.append("\"_id\":\"" + info.mId + "\",");
                str.append("\"uri\":\"" + info.mUri + "\",");
                // An unknown size (0 or less) gets a placeholder so the receiver always sees a
                // positive total.
                if (info.mTotalBytes > 0L) {
                    str.append("\"total_size\":\"" + info.mTotalBytes + "\",");
                } else {
                    // The placeholder is 5 MiB (5,242,880); if 6 MiB (6,291,456) is already
                    // downloaded, it becomes 6 MiB + 1 MiB = 7,340,032.
                    long totalBytes = 5 * 1024 * 1024L;
                    if (totalBytes < info.mCurrentBytes) {
                        totalBytes = info.mCurrentBytes + (1024 * 1024);
                    }
                    str.append("\"total_size\":\"" + totalBytes + "\",");
                }
                int tStatus = DownloadManager.translateStatus(info.mStatus);
                str.append("\"status\":\"" + tStatus + "\",");

                long reason = DownloadManager.getReason(info.mStatus);
                str.append("\"reason\":\"" + reason + "\",");

                str.append("\"bytes_so_far\":\"" + info.mCurrentBytes + "\"");
                str.append("},");
            }
            // Removes the comma after the last object; this runs only when at least one object was
            // written.
            str.delete(str.length() - 1, str.length());
        }
        str.append("]");
        return str.toString();
    }

    /**
     * 启动下载
     *
     * @param url
     * @param filePath
     * @param title
     * @return
     */
    public static long startDownload(String url, String filePath, String title) {
        if (LogUtils.D) {
            LogUtils.d(TAG, "startDownload.url:" + url + ",filePath:" + filePath + ",title:" + title);
        }

        // -1 in both means the provider has no row for this URL.
        long did = -1;
        long status = -1;
        DownloadManager dm = new DownloadManager(Unity3dInterface.mContext,
                Unity3dInterface.mContext.getContentResolver(), Unity3dInterface.mContext.getPackageCodePath());
        // Only the first matching row is used; its id is read as an int.
        Cursor cursor = dm.query(new Query().setFilterByUrl(url));

        if (cursor != null) {
            int idColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
            int statusColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            cursor.moveToFirst();
            if(!cursor.isAfterLast())
            {
                did = cursor.getInt(idColumnId);
                status = cursor.getLong(statusColumnId);
            }
            cursor.close();
        }

        // With no row, a new download is created and its id is returned; otherwise the existing id
        // is returned after acting on its status.
        if (did == -1) {
            did = DownloadHandler.startDownloadSwfStream(Unity3dInterface.mContext, url, filePath, null, title, null);
            DownloadService.downloadChangeListener = listener;
        } else {
            LogUtils.d(TAG, "url : " + url + ",id:" + did + ",status:" + status);
            // Paused rows are resumed, successful rows are either reported or re-fetched, and
            // failed rows are restarted; any other status is left as it is.
            if (status == DownloadManager.STATUS_PAUSED) {
                DownloadHandler.resume(Unity3dInterface.mContext, url);

                LogUtils.d(TAG, "resume === " + url);
            }else if (status == DownloadManager.STATUS_SUCCESSFUL) {
				/* 文件已存在则直接通知完成,否则重新下载 */
                File f = new File(filePath);

                // When the file is still on disk, the result message is built by hand in the same
                // shape as toJsonStr and the provider row is left untouched.
                if(f.exists())
                {
                    StringBuilder str = new StringBuilder();
                    str.append("[");
                    str.append("{");
                    str.append("\"_id\":\"" + did + "\",");
                    str.append("\"uri\":\"" + url + "\",");
                    str.append("\"total_size\":\"0\",");

                    str.append("\"status\":\"8\",");
                    str.append("\"reason\":\"0\",");
                    str.append("\"bytes_so_far\":\"0\"");
                    str.append("}");
                    str.append("]");
                    Unity3dInterface.sendMessage(Unity3dInterface.MESSAGE_RECEIVE_DOWNLOAD_STATE, str.toString());
                }else
                {

                    dm.restartDownload(new long[]{did});
                }

            } else if (status == DownloadManager.STATUS_FAILED) {
                LogUtils.d(TAG, "restart === " + url);
				/* 将原有的文件删除 */
                File ef = new File(filePath);
                if (ef.exists()) {
                    ef.delete();
                }
                dm.restartDownload(new long[]{did});
            }
            // Runs for every existing row, including one that was only reported as finished, so
            // the service is always started.
            resumeDownload();
        }

        // Attached on every path so results for this download reach Unity even after onDestroy
        // cleared the listener.
        DownloadService.downloadChangeListener = listener;
        return did;
    }


    public static void resumeDownload() {

        // Starting the service lets it pick up work the provider already holds; the listener is
        // attached afterwards.
        Unity3dInterface.mContext.startService(new Intent(Unity3dInterface.mContext, DownloadService.class));
        DownloadService.downloadChangeListener = listener;
    }


    /**
     * 暂停下载
     *
     * @param urlstr
     */
    public static void pauseDownload(String urlstr) {
        if (LogUtils.D) {
            LogUtils.d(TAG, "pauseDownload.urls=" + urlstr);
        }
        // Splits on ";" so several URLs can be paused in one call.
        DownloadHandler.pause(Unity3dInterface.mContext, urlstr.split(";"));
    }

    /**
     * 取消下载
     *
     * @param urlstr
     */
    public static void cancelDownload(String urlstr) {

        LogUtils.d(TAG, "cancelDownload(" + urlstr + ")");
        String[] urls = urlstr.split(";");

        DownloadManager dm = new DownloadManager(Unity3dInterface.mContext,
                Unity3dInterface.mContext.getContentResolver(), Unity3dInterface.mContext.getPackageCodePath());
        // One query matches any of the split URLs, and every matching row is deleted.
        Cursor cursor = dm.query(new Query().setFilterByUrl(urls));

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                deleteDownload(cursor, dm);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Cleanup for a single row; the cursor must already be on that row, and the cursor is neither
     * moved nor closed here.
     */
    private static void deleteDownload(Cursor cursor, DownloadManager mDownloadManager) {

        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        boolean isComplete = (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED);
        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

        int downloadId = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID));

        File file = null;
        // Only finished rows with a local URI have their file handled here; unfinished rows are
        // removed from the provider without any file being deleted in this method.
        if (isComplete && localUri != null) {
            // Files on external storage may have a media provider entry that is deleted as well.
            String path = Uri.parse(localUri).getPath();
            file = new File(path);
            if (path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                String mediaProviderUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI));
                // On external storage with no media entry, the row is only marked deleted and the
                // method returns early, so remove below does not run for it.
                if (TextUtils.isEmpty(mediaProviderUri)) {
                    // No media provider entry: only mark the row deleted.
                    mDownloadManager.markRowDeleted(downloadId);
                    // delete the file as well.
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                }
                // When a media entry exists, it is deleted first, and the method then falls
                // through to remove the row and the file.
                Unity3dInterface.mContext.getContentResolver().delete(Uri.parse(mediaProviderUri), null, null);
            }
        }
        mDownloadManager.remove(downloadId);
        if (file != null && file.exists()) {
            file.delete();
        }
    }


    /**
     * 恢复下载(暂停后可直接使用)
     *
     * @param urlstr
     */
    public static void resumeDownload(String urlstr) {
        if (LogUtils.D) {
            LogUtils.d(TAG, "resumeDownload.urls=" + urlstr);
        }
        // Same ";"-separated form as pauseDownload.
        DownloadHandler.resume(Unity3dInterface.mContext, urlstr.split(";"));
    }

    /**
     * 重新下载(失败后在使用)
     *
     * @param urlstr
     */
    public static void restartDownload(String urlstr) {

        LogUtils.d(TAG, "restartDownload.url=" + urlstr);
        // Intended for downloads that failed; splits on ";" like the other batch calls.
        DownloadHandler.restart(Unity3dInterface.mContext, urlstr.split(";"));
    }

    /**
     * 获取下载状态
     *
     * @param url 下载地址
     * @return
     */
    public static long getCurrentState(String url) {

        // Returns whatever status DownloadHandler reports for this single URL, with no splitting.
        return DownloadHandler.getCurrentDownloadState(Unity3dInterface.mContext, url);
    }

    /**
     * 获取下载进度
     *
     * @param urlstr [url1;url2;url3;...]
     * @return [progress1;progress2;...]
     */
    public static float[] getCurrentProgress(String urlstr) {
        if (LogUtils.D) {
            LogUtils.d(TAG, "getCurrentProgress." + urlstr);
        }
        DownloadManager m = new DownloadManager(Unity3dInterface.mContext,
                Unity3dInterface.mContext.getContentResolver(), Unity3dInterface.mContext.getPackageName());
        String[] urls = urlstr.split(";");
        Cursor cursor = m.query(new Query().setFilterByUrl(urls));
        // The result lines up with the input order, and URLs with no row stay 0.
        float rs[] = new float[urls.length];
        for (int i = 0; i < rs.length; i++) {
            rs[i] = 0;
        }
        if (cursor != null) {
            int cbyte = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int tbyte = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int uri = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LogUtils.d(TAG, "cursor url:" + cursor.getString(uri));
                for (int i = 0; i < urls.length; i++) {
                    if (urls[i].equals(cursor.getString(uri))) {
                        // Ratio of bytes so far to total: 2,500,000 of 10,000,000 gives 0.25; a
                        // URL listed twice fills both slots from the same row. An unknown total
                        // (0 or -1) gives 0.
                        rs[i] = cursor.getFloat(tbyte) > 0 ? cursor.getFloat(cbyte) / cursor.getFloat(tbyte) : 0;
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            return rs;
        }

        return rs;
    }

    /**
     * Writes one object per row with every non-null column as a quoted string; the caller owns the
     * cursor and must close it.
     */
    public static String toJsonByCursor(Cursor cursor) {
        StringBuilder str = new StringBuilder();
        str.append("[");
        String columns[] = cursor.getColumnNames();
        cursor.moveToFirst();
        String tmp;

        while (!cursor.isAfterLast()) {
            str.append("{");
            for (String c : columns) {
                // Null columns are left out of the object rather than written as null.
                tmp = cursor.getString(cursor.getColumnIndex(c));
                if (tmp != null) {
                    str.append("\"" + c + "\":\"" + tmp + "\",");
                }
            }
            str.delete(str.length() - 1, str.length());
            str.append("},");
            cursor.moveToNext();
        }
        // With no rows the buffer is just "[", so nothing is trimmed and the result is "[]".
        if (str.length() > 1) {
            str.delete(str.length() - 1, str.length());
        }
        str.append("]");
        return str.toString();
    }

    /**
     * 获取下载列表
     *
     * @param urls 下载地址
     * @return JSON格式
     */
    public static String getDownloadList(String urls) {
        DownloadManager m = new DownloadManager(Unity3dInterface.mContext,
                Unity3dInterface.mContext.getContentResolver(), Unity3dInterface.mContext.getPackageName());
        // Only rows visible in the downloads UI are returned; the argument is passed to the filter
        // whole, without splitting on ";".
        Cursor cursor = m.query(new Query().setOnlyIncludeVisibleInDownloadsUi(true).setFilterByUrl(urls));
        if (cursor != null) {
            try {
                return toJsonByCursor(cursor);
            } finally {
                cursor.close();
            }
        }

        return "[]";
    }

    public static String getDownloadList() {
        DownloadManager m = new DownloadManager(Unity3dInterface.mContext,
                Unity3dInterface.mContext.getContentResolver(), Unity3dInterface.mContext.getPackageName());
        Cursor cursor = m.query(new Query().setOnlyIncludeVisibleInDownloadsUi(true));
        if (cursor != null) {
            try {
                return toJsonByCursor(cursor);
            } finally {
                cursor.close();
            }
        }

        return "[]";
    }


    /**
     * Checks at most 30 running services for DownloadService's class name, so false can also mean
     * the service was not among the first 30.
     */
    public static boolean isRunDownloadService() {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) Unity3dInterface.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        //取得最多30个正在运行的Service的描述信息的列表
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(30);
        if (!serviceList.isEmpty()) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(DownloadService.class.getName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * Starts true, so no progress is sent until openProgressCallback; completion results are not
     * affected by this flag.
     */
    private static boolean mCloseProgress = true;

    public static void openProgressCallback() {
        LogUtils.d(TAG, "openProgressCallback");
        mCloseProgress = false;
    }

    public static void closeProgressCallback() {
        LogUtils.d(TAG, "closeProgressCallback");
        mCloseProgress = true;
    }

    /**
     * Clears only the service's static reference; the next startDownload or resumeDownload()
     * installs the listener again.
     */
    public static void onDestroy() {
        DownloadService.downloadChangeListener = null;
    }

    /**
     * Set while the game is paused; like mCloseProgress, it silences change but not completed.
     */
    private static boolean pause = false;

    public static void onPause() {
        pause = true;
    }

    public static void onResume() {
        pause = false;
    }

}
