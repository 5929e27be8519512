/*
 * Posts form parameters to a URL on a worker thread and hands the reply, or null when the server
 * gave none, to the delegate on the main thread.
 */
package net.ralnetor.pay.qbao;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import net.ralnetor.utils.HttpUtils;

public class ReqTask {
	public interface Delegate {
		void execute(String data);
	}

	private final Delegate delegate;
	private final String params;
	private final String url;

	public ReqTask(Delegate delegate, String params, String url) {
		this.delegate = delegate;
		this.params = params;
		this.url = url;
	}

	public void execute() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String reply = HttpUtils.post(url, params.getBytes(StandardCharsets.UTF_8), 1);
				main.post(new Runnable() {
					@Override
					public void run() {
						delegate.execute(reply);
					}
				});
			}
		}).start();
	}
}
