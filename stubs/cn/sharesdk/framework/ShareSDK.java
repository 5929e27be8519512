/*
 * Stand-in for the ShareSDK framework; there is no share service to start.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {}
	public static void stopSDK(Context context) {}
}
