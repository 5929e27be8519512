/*
 * Reads one <meta-data> value of the application element in the manifest.
 */
package net.ralnetor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetaData {
	/**
	 * Returns the value as the manifest types it (String, Integer, Boolean, ...), or null when the
	 * key is absent.
	 */
	public static Object get(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData != null ? metaData.get(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
