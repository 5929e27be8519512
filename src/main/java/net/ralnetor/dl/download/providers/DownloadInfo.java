/*
 * One download as DownloadService runs it. mStatus is the raw status kept in the provider
 * (190 pending, 192 running, 193 paused, 200 done, 400-599 failed; see DownloadManager for the
 * public values); mSendMessage is the flag DownLoadUtils sets once it has reported the end.
 */
package net.ralnetor.dl.download.providers;

public class DownloadInfo {
	public static final int STATUS_PENDING = 190;
	public static final int STATUS_RUNNING = 192;
	public static final int STATUS_PAUSED_BY_APP = 193;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_UNKNOWN_ERROR = 491;
	public static final int STATUS_FILE_ERROR = 492;
	public static final int STATUS_HTTP_DATA_ERROR = 495;

	public long mId;
	public String mUri;
	public String mFileName;
	public volatile int mStatus;
	public volatile long mTotalBytes;
	public volatile long mCurrentBytes;
	public boolean mSendMessage;
}
