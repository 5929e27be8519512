/*
 * Static wrappers for PushCrontabManager's tag-keyed push schedule: init, add from a string, query
 * and fetch the clicked tag, remove one or many tags, clear and save. Each method passes its
 * arguments straight through with no logic of its own.
 */
package net.ralnetor.unity3d.logic;

import net.ralnetor.logic.alarm.PushCrontabManager;

public class CrontabUtils {

	public static void init() {
		PushCrontabManager.init();
	}

	public static String getPushTagOnClick() {
		return PushCrontabManager.getPushTagOnClick();
	}

	public static void addCrontabs(String crontabs) {
		PushCrontabManager.u3dAddCrontabs(crontabs);
	}

	public static void clear() {
		PushCrontabManager.u3dClear();
	}

	public static boolean contains(String tag) {
		return PushCrontabManager.u3dContains(tag);
	}

	public static void remove(String tag) {
		PushCrontabManager.u3dRemoveCrontab(tag);
	}

	public static void remove(String[] tags) {
		PushCrontabManager.u3dRemoveCrontabs(tags);
	}

	public static void save() {
		PushCrontabManager.u3dSave();
	}
}
