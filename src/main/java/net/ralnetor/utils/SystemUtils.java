/*
 * Device-side actions that the Unity bridges ask for.
 */
package net.ralnetor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class SystemUtils {
	static final String TAG = "SystemUtils";

	/**
	 * Opens this package's page in the store app so the player can rate the game.
	 */
	public static void toRate(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.e(TAG, "no store app: " + e.getMessage());
		}
	}
}
