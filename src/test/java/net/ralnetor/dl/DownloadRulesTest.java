/*
 * The rules the downloads rest on: status translation and reasons, the progress throttle with its
 * open/close and pause gates, the one result per end, and the JSON shapes sent to Unity.
 */
package net.ralnetor.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.ralnetor.AppTest;
import net.ralnetor.dl.download.app.DownloadManager;
import net.ralnetor.dl.download.providers.DownloadInfo;
import net.ralnetor.unity3d.DownLoadUtils;

import org.junit.After;
import org.junit.Test;

/**
 * Drives DownLoadUtils' listener directly with hand-made DownloadInfo maps, so no service or
 * network is involved and results show up as messages logged to Unity.
 */
public class DownloadRulesTest extends AppTest {

	/**
	 * The progress gate and the pause gate are static, so each test hands them back closed and
	 * resumed for the next test.
	 */
	@After
	public void gatesBack() {
		DownLoadUtils.closeProgressCallback();
		DownLoadUtils.onResume();
	}

	/**
	 * The URL is derived from the id so the JSON can be checked exactly.
	 */
	static DownloadInfo info(long id, int status, long current, long total) {
		DownloadInfo info = new DownloadInfo();
		info.mId = id;
		info.mUri = "http://127.0.0.1/" + id;
		info.mStatus = status;
		info.mCurrentBytes = current;
		info.mTotalBytes = total;
		return info;
	}

	@Test
	public void statusesAndReasons() {
		// Each row is a raw status, the status expected from translateStatus and the reason
		// expected from getReason; for example 404 and 416 translate to 16 with themselves as
		// reason, while 491 and 503 both give reason 1000.
		int[][] table = { { 190, 1, 0 }, { 192, 2, 0 }, { 193, 4, 4 }, { 200, 8, 0 }, { 404, 16, 404 },
				{ 416, 16, 416 }, { 492, 16, 1001 }, { 495, 16, 1004 }, { 491, 16, 1000 }, { 503, 16, 1000 } };
		for (int[] row : table) {
			assertEquals("status " + row[0], row[1], DownloadManager.translateStatus(row[0]));
			assertEquals("reason " + row[0], row[2], DownloadManager.getReason(row[0]));
		}
	}

	/** The throttle reads the wall clock. */
	private void later(long millis) throws InterruptedException {
		// Sleeps for real because the throttle compares wall-clock times, which idling
		// Robolectric's looper does not move.
		Thread.sleep(millis);
	}

	@Test
	public void progressIsThrottledAndGated() throws Exception {
		Map<Long, DownloadInfo> downloads = new HashMap<Long, DownloadInfo>();
		downloads.put(1L, info(1, 192, 10, 100));
		// Closed first, then 600 ms pass so no earlier send can still fall inside the 500 ms
		// window.
		DownLoadUtils.closeProgressCallback();
		later(600);
		DownLoadUtils.listener.change(downloads);
		assertEquals("closed until Unity opens it", 0, sent("OnDownloadProgressCallBack").size());
		DownLoadUtils.openProgressCallback();
		// The first change after opening is sent, making one message.
		DownLoadUtils.listener.change(downloads);
		later(300);
		DownLoadUtils.listener.change(downloads);
		// The change 300 ms later falls inside the window and is not sent.
		assertEquals("a second change within 500 ms is dropped", 1, sent("OnDownloadProgressCallBack").size());
		later(300);
		// At 600 ms the window has passed, but the pause gate holds this change back; after
		// onResume the next change is sent, making two.
		DownLoadUtils.onPause();
		DownLoadUtils.listener.change(downloads);
		DownLoadUtils.onResume();
		DownLoadUtils.listener.change(downloads);
		assertEquals(2, sent("OnDownloadProgressCallBack").size());
		// paused and already reported downloads are left out; nothing is sent when none is left
		downloads.put(2L, info(2, 193, 5, 100));
		// Entry 1 is marked as already reported and entry 2 is paused, so after another 600 ms the
		// change has nothing to send and the count stays at two.
		downloads.get(1L).mSendMessage = true;
		later(600);
		DownLoadUtils.listener.change(downloads);
		assertEquals(2, sent("OnDownloadProgressCallBack").size());
	}

	@Test
	public void eachEndIsReportedOnceButPausesEveryTime() {
		// A paused entry is reported on every completion call, a finished or failed one only the
		// first time: 2 + 1 + 1 = 4 messages.
		DownloadInfo paused = info(1, 193, 5, 100);
		DownLoadUtils.listener.completed(paused, 193);
		DownLoadUtils.listener.completed(paused, 193);
		DownloadInfo done = info(2, 200, 100, 100);
		DownLoadUtils.listener.completed(done, 200);
		DownLoadUtils.listener.completed(done, 200);
		DownloadInfo failed = info(3, 404, 0, -1);
		DownLoadUtils.listener.completed(failed, 404);
		DownLoadUtils.listener.completed(failed, 404);
		assertEquals(4, sent("OnDownloadSateCallBack").size());
	}

	@Test
	public void jsonShapes() {
		// With a reason passed in, the single-entry form reports status 16 and that reason
		// whatever mStatus holds, and keeps total_size 0.
		assertEquals("[{\"_id\":\"2\",\"uri\":\"http://127.0.0.1/2\",\"total_size\":\"0\",\"status\":\"16\","
				+ "\"reason\":\"404\",\"bytes_so_far\":\"0\"}]", DownLoadUtils.toJsonStr(info(2, 192, 0, 0), 404));
		// In the list form a missing total is replaced: 10 bytes with total 0 give 5242880, and
		// 6291456 bytes with total -1 give 7340032; a known total of 9 stays as is, and raw status
		// 193 becomes 4 with reason 4.
		String list = DownLoadUtils.toJsonStr(java.util.Arrays.asList(info(1, 192, 10, 0), info(2, 192, 6291456, -1),
				info(3, 193, 1, 9)));
		assertEquals("[{\"_id\":\"1\",\"uri\":\"http://127.0.0.1/1\",\"total_size\":\"5242880\",\"status\":\"2\","
				+ "\"reason\":\"0\",\"bytes_so_far\":\"10\"},"
				+ "{\"_id\":\"2\",\"uri\":\"http://127.0.0.1/2\",\"total_size\":\"7340032\",\"status\":\"2\","
				+ "\"reason\":\"0\",\"bytes_so_far\":\"6291456\"},"
				+ "{\"_id\":\"3\",\"uri\":\"http://127.0.0.1/3\",\"total_size\":\"9\",\"status\":\"4\","
				+ "\"reason\":\"4\",\"bytes_so_far\":\"1\"}]", list);
		// An empty list gives an empty JSON array.
		assertTrue(DownLoadUtils.toJsonStr(new java.util.ArrayList<DownloadInfo>()).equals("[]"));
	}
}
