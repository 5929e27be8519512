/*
 * Downloads from Unity (DownLoadUtils) through the in-app provider and DownloadService,
 * which the test builds as the host would start it, against an HTTP server on 127.0.0.1.
 */
package net.ralnetor.dl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.ralnetor.AppTest;
import net.ralnetor.dl.download.providers.DownloadService;
import net.ralnetor.unity3d.DownLoadUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Each test starts real downloads against a local server, runs the service's start by hand, then
 * polls with real sleeps until Unity has been sent the expected results.
 */
public class DownloadTest extends AppTest {
	/**
	 * 256 KiB, served as sixteen blocks of 16 KiB.
	 */
	static final int SIZE = 256 * 1024;
	final byte[] body = new byte[SIZE];
	HttpServer server;
	String base;
	/**
	 * Written by the test thread and read by the server's handler thread, hence volatile.
	 */
	volatile boolean serveMissing;
	/**
	 * Records "path Range-header" for every request, under its own lock because the handler runs
	 * on the server's threads.
	 */
	final List<String> ranges = new ArrayList<String>();
	ServiceController<DownloadService> service;

	@Before
	public void serve() throws Exception {
		// Seed 1 gives the same body on every run, so files on disk can be compared byte for byte.
		new Random(1).nextBytes(body);
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			synchronized (ranges) {
				ranges.add(exchange.getRequestURI().getPath() + " " + range);
			}
			// /missing paths answer 404 with no body until serveMissing is set.
			if (exchange.getRequestURI().getPath().startsWith("/missing") && !serveMissing) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			// Takes the start offset from a header "bytes=N-" by cutting the six-character prefix
			// and the trailing dash; a resumed request gets 206 and SIZE - from as its length,
			// while a length of 0 makes HttpServer send the body chunked.
			int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
			// a /chunked/ file comes without its length
			exchange.sendResponseHeaders(range == null ? 200 : 206,
					exchange.getRequestURI().getPath().startsWith("/chunked") ? 0 : SIZE - from);
			OutputStream out = exchange.getResponseBody();
			try {
				// 16 KiB every 50 ms: a file takes about 0.8 s
				for (int i = from; i < SIZE; i += 16384) {
					// Sixteen writes with a 50 ms pause each keep the transfer slow enough to be
					// paused midway.
					out.write(body, i, Math.min(16384, SIZE - i));
					out.flush();
					Thread.sleep(50);
				}
			} catch (Exception closedByClient) {
			}
			// Reached whether the loop ended or a write threw, so each exchange is closed.
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The service is created once per test but only started when a test calls
		// hostStartsService.
		service = Robolectric.buildService(DownloadService.class).create();
		// Puts the static pause gate back to resumed in case an earlier test left it paused.
		DownLoadUtils.onResume();
	}

	@After
	public void stop() {
		// Closes the static progress gate so it does not stay open for the next test.
		DownLoadUtils.closeProgressCallback();
		server.stop(0);
	}

	private String file(String name) {
		return new File(activity.getFilesDir(), name).getPath();
	}

	/** The host runs the service's start as the system would, after a startService. */
	private void hostStartsService() {
		// The arguments are the start flags and the start id; tests call this again after a resume
		// or restart so the service picks up the changed entry.
		service.startCommand(0, 1);
	}

	/** Waits until Unity got n results. */
	private List<JSONObject> results(int n) throws Exception {
		// Waits at most 15 s; after that the size assertion below fails instead of hanging.
		long end = System.nanoTime() + 15_000_000_000L;
		while (sent("OnDownloadSateCallBack").size() < n && System.nanoTime() < end) {
			Thread.sleep(20);
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		// Each result payload is a one-element JSON array, and only its object is kept.
		for (String s : sent("OnDownloadSateCallBack")) out.add(new JSONArray(s).getJSONObject(0));
		assertEquals(n, out.size());
		return out;
	}

	private long downloaded(String url) {
		// Turns the fraction reported for the URL back into bytes, for example 0.25 × 262144 =
		// 65536.
		return Math.round(DownLoadUtils.getCurrentProgress(url)[0] * SIZE);
	}

	@Test
	public void twoDownloadsReportProgressThenOneResultEach() throws Exception {
		// Opened before starting, so progress from the first moments is sent.
		DownLoadUtils.openProgressCallback();
		DownLoadUtils.startDownload(base + "a.bin", file("a.bin"), "a");
		DownLoadUtils.startDownload(base + "b.bin", file("b.bin"), "b");
		hostStartsService();
		List<JSONObject> results = results(2);
		for (JSONObject r : results) {
			assertEquals("8", r.getString("status"));
			assertEquals(String.valueOf(SIZE), r.getString("bytes_so_far"));
		}
		// The two results belong to different URLs, one per download.
		assertFalse(results.get(0).getString("uri").equals(results.get(1).getString("uri")));
		assertArrayEquals(body, Files.readAllBytes(new File(file("a.bin")).toPath()));
		assertArrayEquals(body, Files.readAllBytes(new File(file("b.bin")).toPath()));
		List<String> progress = sent("OnDownloadProgressCallBack");
		assertFalse(progress.isEmpty());
		// the entry that is fetching has its size; one still waiting for the server has none yet
		boolean sized = false;
		JSONArray first = new JSONArray(progress.get(0));
		for (int i = 0; i < first.length(); i++) {
			// Every entry of the first progress message is running (status 2), and at least one
			// already carries the server's length.
			assertEquals("2", first.getJSONObject(i).getString("status"));
			sized |= first.getJSONObject(i).getString("total_size").equals(String.valueOf(SIZE));
		}
		assertTrue(sized);
	}

	@Test
	public void progressOfAFileOfUnknownSizeStaysAFraction() throws Exception {
		// The server sends this path without a length, so the total is unknown while it runs.
		String url = base + "chunked/c.bin";
		DownLoadUtils.startDownload(url, file("c.bin"), "c");
		hostStartsService();
		long end = System.nanoTime() + 15_000_000_000L;
		while (sent("OnDownloadSateCallBack").isEmpty() && System.nanoTime() < end) {
			float progress = DownLoadUtils.getCurrentProgress(url)[0];
			// Checked on every poll until the result arrives: without a total the fraction still
			// stays within 0..1.
			assertTrue(String.valueOf(progress), progress >= 0 && progress <= 1);
			Thread.sleep(10);
		}
		assertEquals("8", results(1).get(0).getString("status"));
		// Once finished the progress is exactly 1.
		assertEquals(1f, DownLoadUtils.getCurrentProgress(url)[0], 0f);
	}

	@Test
	public void pauseThenResumeContinuesFromTheBytesOnDisk() throws Exception {
		String url = base + "p.bin";
		DownLoadUtils.startDownload(url, file("p.bin"), "p");
		hostStartsService();
		while (downloaded(url) == 0) Thread.sleep(10);
		// Paused only after some bytes have arrived, so the file lies partly on disk.
		DownLoadUtils.pauseDownload(url);
		JSONObject paused = results(1).get(0);
		assertEquals("4", paused.getString("status"));
		assertEquals(4, DownLoadUtils.getCurrentState(url));
		// The file is strictly between empty and full, and its length matches the progress the
		// utils report.
		long onDisk = new File(file("p.bin")).length();
		assertTrue(onDisk > 0 && onDisk < SIZE);
		assertEquals(onDisk, downloaded(url));

		// Resuming needs the service started again; the file must then match the body whole.
		DownLoadUtils.resumeDownload(url);
		hostStartsService();
		assertEquals("8", results(2).get(1).getString("status"));
		assertArrayEquals(body, Files.readAllBytes(new File(file("p.bin")).toPath()));
		// The resumed request must ask for the bytes from the length on disk onward; the recorded
		// list is the failure message.
		assertTrue(ranges.toString(), ranges.contains("/p.bin bytes=" + onDisk + "-"));
	}

	@Test
	public void notFoundFailsWithItsReasonAndRestartFetchesItLater() throws Exception {
		String url = base + "missing.bin";
		DownLoadUtils.startDownload(url, file("m.bin"), "m");
		hostStartsService();
		// The 404 fails the download with status 16 and the HTTP code as its reason.
		JSONObject failed = results(1).get(0);
		assertEquals("16", failed.getString("status"));
		assertEquals("404", failed.getString("reason"));
		assertEquals(16, DownLoadUtils.getCurrentState(url));

		// From now on the server serves /missing, so the restart fetches the whole body into
		// m.bin.
		serveMissing = true;
		DownLoadUtils.restartDownload(url);
		hostStartsService();
		assertEquals("8", results(2).get(1).getString("status"));
		assertArrayEquals(body, Files.readAllBytes(new File(file("m.bin")).toPath()));
	}

	@Test
	public void finishedDownloadIsListedReportedAgainAndCancelled() throws Exception {
		String url = base + "f.bin";
		long id = DownLoadUtils.startDownload(url, file("f.bin"), "f");
		hostStartsService();
		results(1);
		// Known states: 8 for the finished URL, -1 for a URL never started.
		assertEquals(8, DownLoadUtils.getCurrentState(url));
		assertEquals(-1, DownLoadUtils.getCurrentState(base + "unknown.bin"));
		// The argument holds several URLs split by semicolons; each gets its own fraction, 0 for
		// the unknown one and 1 for the finished one.
		assertArrayEquals(new float[] { 0f, 1f, 1f }, DownLoadUtils.getCurrentProgress(base + "x;" + url + ";" + url), 0f);
		// The list row carries the id that startDownload returned and the title passed to it.
		JSONObject row = new JSONArray(DownLoadUtils.getDownloadList()).getJSONObject(0);
		assertEquals(url, row.getString("uri"));
		assertEquals("f", row.getString("title"));
		assertEquals(String.valueOf(id), row.getString("_id"));
		assertEquals(1, new JSONArray(DownLoadUtils.getDownloadList(url)).length());
		// An unknown URL yields an empty array.
		assertEquals("[]", DownLoadUtils.getDownloadList(base + "unknown.bin"));

		// a finished URL whose file is there is reported at once
		assertEquals(id, DownLoadUtils.startDownload(url, file("f.bin"), "f"));
		// Starting the finished URL again returned the same id and sent a second result at once,
		// with status 8 and total_size 0.
		JSONObject again = new JSONArray(sent("OnDownloadSateCallBack").get(1)).getJSONObject(0);
		assertEquals("8", again.getString("status"));
		assertEquals("0", again.getString("total_size"));

		// Cancel forgets the URL, so its state becomes -1, and deletes its file.
		DownLoadUtils.cancelDownload(url);
		assertEquals(-1, DownLoadUtils.getCurrentState(url));
		assertFalse(new File(file("f.bin")).exists());
	}
}
