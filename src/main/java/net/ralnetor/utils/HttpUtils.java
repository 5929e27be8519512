/*
 * Posts a body over HTTP and returns the reply text.
 */
package net.ralnetor.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	static final String TAG = "HttpUtils";

	/**
	 * Tries up to tries times; returns the body of the first 200 reply, or null when no attempt
	 * got one.
	 */
	public static String post(String url, byte[] body, int tries) {
		for (int i = 0; i < tries; i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						reply.write(buf, 0, n);
					}
					in.close();
					return reply.toString("UTF-8");
				}
				LogUtils.w(TAG, url + " answered " + conn.getResponseCode());
			} catch (Exception e) {
				LogUtils.w(TAG, url + " try " + (i + 1) + ": " + e);
			} finally {
				if (conn != null) conn.disconnect();
			}
		}
		return null;
	}
}
