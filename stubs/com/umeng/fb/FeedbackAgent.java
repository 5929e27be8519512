/*
 * Stand-in for the Umeng feedback agent: there is no feedback service, so the screen only logs
 * that it was asked for.
 */
package com.umeng.fb;

import android.app.Activity;
import android.util.Log;

public class FeedbackAgent {
	public FeedbackAgent(Activity activity) {}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "startFeedbackActivity");
	}
}
