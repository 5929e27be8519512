/*
 * Keeps the push crontab entries in an in-memory map keyed by tag, loaded lazily from preferences
 * where they are stored as CrontabConf strings joined by newlines. Adds and removes only change
 * the map and mark it dirty. save writes the map back, raises notifyUpdateCrontab and restarts
 * AlarmService, so callers must save after editing. The u3d-prefixed methods run the same
 * operations with Unity3dInterface.mContext, which must be set before they are called. The tag of
 * a tapped notification is held separately until it is read once.
 */
package net.ralnetor.logic.alarm;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ralnetor.unity3d.Unity3dInterface;
import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.Prefs;

public class PushCrontabManager {

	public static final String CRONTAB_KEY = "android_push_alarm_crontab";
	private static final String TAG = "PushCrontabManager";

	/**
	 * Null until the first getCrontabList call and again after clear; the other methods call
	 * getCrontabList first so the map is loaded before they use it.
	 */
	private static Map<String, CrontabConf> cache = null;
	public static boolean notifyUpdateCrontab = false;
	/**
	 * Dirty flag: add and remove set it, save and clear reset it, and save writes nothing while it
	 * is false.
	 */
	private static boolean update = false;
	

	public static String clickTag = null;
	
	/**
	 * Read-once: the tag is returned and then cleared, so a second call returns null until another
	 * click is parsed.
	 */
	public static String getPushTagOnClick() {
		String tag = clickTag;
		LogUtils.d(TAG, "getPushTagOnClick() return " + tag);
		if (tag != null) {
			clickTag = null;
		}
		return tag;
	}

	public static void parsePushClickByIntent(Intent intent) {
		if (intent != null) {
			// Overwrites any unread tag, with null when the Intent has no such extra. Removing the
			// extra keeps the same Intent from reporting the click twice.
			clickTag = intent.getStringExtra(Push.TAG);
			if (clickTag != null) {
				LogUtils.d(TAG, "push_last_click_tag:" + clickTag);
				intent.removeExtra(Push.TAG);
			}
		}
	}
 
	public static void init() {
		Context context = Unity3dInterface.mContext;
		AlarmService.lastSettingTime = 0;
		AlarmService.mContext = context;
		Intent intents = new Intent(context, AlarmService.class);
		context.startService(intents);
		LogUtils.d(TAG, "init()");
	}
	public static Map<String, CrontabConf> getCrontabList(Context mContext) {
		if (cache == null) {
			cache = new HashMap<String, CrontabConf>();
			String crontabList = Prefs.getPrefs(mContext).getString(CRONTAB_KEY, null);
			LogUtils.d(TAG, "crontab info = " + crontabList);
			if (crontabList != null) {
				// Each line must parse with CrontabConf.parse, the counterpart of the toString
				// used in save. Lines that parse to null are dropped, and a later line with the
				// same tag replaces an earlier one.
				String[] conf = crontabList.split("\n");
				for (String c : conf) {
					CrontabConf crontabConf = CrontabConf.parse(c);
					if (crontabConf != null) {
						cache.put(crontabConf.getTag(), crontabConf);
					}
				}
			}
		}
		return cache;
	}
	
	public static void u3dAddCrontabs(String newCrontabs) {
		LogUtils.d(TAG, "u3dAddCrontabs(" + newCrontabs + ")");
		String[] crontabStringArray = newCrontabs.split("\n");
		for (String crontab : crontabStringArray) {
			if (crontab.trim().length() > 0) {
				CrontabConf c = CrontabConf.parse(crontab);
				if (c != null) {
					LogUtils.d(TAG, c.getTag());
					addCrontabs(Unity3dInterface.mContext, c);
				}
			}
		}
	}

	public static void addCrontabs(Context mContext, CrontabConf... confs) {
		getCrontabList(mContext);
		update = true;
		for (CrontabConf conf : confs) {
			cache.put(conf.getTag(), conf);
		}
	}

	public static void u3dRemoveCrontab(String tag) {
		LogUtils.d(TAG, "u3dRemoveCrontab(" + tag + ")");
		removeCrontabs(Unity3dInterface.mContext, tag);
	}
	
	public static void u3dRemoveCrontabs(String[] tags) {
		if (LogUtils.D) {
			LogUtils.d(TAG, "u3dRemoveCrontabs(" + Arrays.toString(tags) + ")");
		}
		removeCrontabs(Unity3dInterface.mContext, tags);
	}
	
	public static void removeCrontabs(Context mContext, String... keys) {
		update = true;
		getCrontabList(mContext);
		for (String key : keys) {
			cache.remove(key);
		}
	}
	
	public static boolean u3dContains(String key) {
		LogUtils.d(TAG, "u3dContains(" + key + ")");
		return contains(Unity3dInterface.mContext, key);
	}
	
	public static boolean contains(Context mContext, String key) {
		getCrontabList(mContext);
		return cache != null && cache.containsKey(key);
	}
	
	public static void u3dClear() {
		LogUtils.d(TAG, "u3dClear()");
		clear(Unity3dInterface.mContext);
	}
	
	public static void clear(Context mContext) {
		update = false;
		// Dropping the cache makes the next read reload from preferences, which after the delete
		// below hold no entries.
		cache = null;
		Prefs.getPrefs(mContext).delete(CRONTAB_KEY);
	}

	public static void save(Context mContext) {
		if (cache == null || !update) {
			return;
		}
		update = false;
		notifyUpdateCrontab = true;
		Iterator<CrontabConf> iterator = cache.values().iterator();
		StringBuffer buffer = new StringBuffer();
		if (iterator.hasNext()) {
			buffer.append(iterator.next().toString());
		}
		while (iterator.hasNext()) {
			buffer.append("\n");
			buffer.append(iterator.next().toString());
		}
		if (LogUtils.D) {
			LogUtils.d(TAG, buffer.toString());
		}
		Prefs.getPrefs(mContext).setString(CRONTAB_KEY, buffer.toString());
		AlarmService.lastSettingTime = 0;
		Intent intent = new Intent(mContext, AlarmService.class);
		mContext.startService(intent);
		
	}

	public static void u3dSave() {
		LogUtils.d(TAG, "u3dSave()");
		save(Unity3dInterface.mContext);
	}
}
