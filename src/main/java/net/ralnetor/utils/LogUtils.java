/*
 * Log helpers over android.util.Log. D is the debug switch that MainActivity sets from the
 * manifest meta-data "debug": d and i write only while it is set, w and e always write.
 */
package net.ralnetor.utils;

import android.util.Log;

public class LogUtils {
	public static boolean D = false;

	public static void d(String tag, String msg) {
		if (D) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (D) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
