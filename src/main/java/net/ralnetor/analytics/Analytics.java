/*
 * Analytics helper that MainActivity drives through the lifecycle and the Unity bridge feeds with
 * events. ExternalConst.ANALYTICS names no provider, so this base records each event in the log.
 */
package net.ralnetor.analytics;

import android.app.Activity;

import java.util.HashMap;

import net.ralnetor.ActivityTrigger;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.utils.LogUtils;

public class Analytics extends ActivityTrigger {
	static final String TAG = "Analytics";
	/**
	 * Shared by every caller; getInstance builds it on the first call only.
	 */
	private static Analytics _instance;

	public Analytics(Activity mActivity) {
		super(mActivity);
	}

	public static Analytics getInstance(Activity context) {
		if (_instance == null) {
			_instance = new Analytics(context);
		}
		// Repointed at each call, so the single instance always logs against the activity passed
		// most recently, not the one that created it.
		_instance.mContext = context;
		return _instance;
	}

	public void event(String eventId) {
		LogUtils.d(TAG, "event " + eventId);
	}

	/**
	 * Converts the number to its decimal text and reuses the string overload, so event(42) logs
	 * "event 42".
	 */
	public void event(int eventId) {
		event(Integer.toString(eventId));
	}

	public void event(String eventId, String key) {
		LogUtils.d(TAG, "event " + eventId + " " + key);
	}

	public void event(String eventId, int key) {
		event(eventId, Integer.toString(key));
	}

	public void event(String eventId, HashMap<String, String> params) {
		LogUtils.d(TAG, "event " + eventId + " " + params);
	}

	public void event(String eventId, String key, int dur) {
		LogUtils.d(TAG, "event " + eventId + " " + key + " " + dur);
	}

	public void payment(PayInfo payInfo, String currency, int count) {
		// A null payInfo prints as null instead of throwing; count is prefixed with x, so 3 logs
		// as x3.
		LogUtils.d(TAG, "payment " + (payInfo != null ? payInfo.toDebugString() : null) + " "
				+ currency + " x" + count);
	}
}
