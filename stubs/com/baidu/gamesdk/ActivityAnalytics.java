/*
 * Stand-in for the Baidu game SDK's analytics; it records nothing.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
	public ActivityAnalytics(Activity activity) {}
	public void onResume() {}
	public void onPause() {}
}
