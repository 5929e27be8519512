/*
 * Stand-in for the Facebook app events logger; it records nothing.
 */
package com.facebook;

import android.app.Activity;

public class AppEventsLogger {
	public static void activateApp(Activity activity) {}
	public static void deactivateApp(Activity activity) {}
}
