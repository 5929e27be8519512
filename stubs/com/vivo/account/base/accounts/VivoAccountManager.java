/*
 * Stand-in for the vivo account SDK: it keeps the registered listeners, which its LoginActivity
 * answers.
 */
package com.vivo.account.base.accounts;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class VivoAccountManager {
	public static final List<OnVivoAccountChangedListener> listeners = new ArrayList<OnVivoAccountChangedListener>();
	private static final VivoAccountManager instance = new VivoAccountManager();

	public static VivoAccountManager getInstance(Activity activity) {
		return instance;
	}

	public void registeListener(OnVivoAccountChangedListener listener) {
		listeners.add(listener);
	}

	public void unRegistListener(OnVivoAccountChangedListener listener) {
		listeners.remove(listener);
	}

	public static void vivoAccountStartAssistView(Activity activity) {}
	public static void vivoAccountonDestroy(Activity activity) {}
	public static void vivoAccountreportRoleInfo(String roleId, String level, String area, String role,
			Activity activity, String server) {}
}
