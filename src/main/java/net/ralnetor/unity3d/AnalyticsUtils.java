/*
 * Thin static bridge that forwards event calls to the Analytics singleton bound to
 * Unity3dInterface.mContext; only eventHashMap does its own work, turning a query-style string
 * into a map before forwarding.
 */
package net.ralnetor.unity3d;

import java.util.HashMap;

import net.ralnetor.analytics.Analytics;
import net.ralnetor.utils.LogUtils;

public class AnalyticsUtils
{
	/**
	 * 事件(发生一次事件记一次)
	 * @param eventId
	 */
	public static void event(String eventId) {
		Analytics.getInstance(Unity3dInterface.mContext).event(eventId);
	}
	

	public static void event(int eventId) {
		Analytics.getInstance(Unity3dInterface.mContext).event(eventId);
	}
	
	
	/**
	 * 事件 (带一个标签)
	 * @param eventId
	 * @param key
	 */

	public static void event(String eventId, String key) {
		Analytics.getInstance(Unity3dInterface.mContext).event(eventId, key);
	}
	

	public static void event(String eventId, int key) {
		Analytics.getInstance(Unity3dInterface.mContext).event(eventId, key);
	}
	
	

	/**
	 * 事件(带多个键值参数)
	 * @param eventId
	 * @param params  格式为 key1=value1&key2=value2&.....，用时会split并生成HashMap<String, String>;
	 */
	public static void eventHashMap(String eventId, String params) {
		// A null params string logs an error and sends no event.
		if (params != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			String[] arr = params.split("&");
			String[] kvArr;
			// Pieces without "=" are dropped, and only the first two parts of a split are used:
			// "level=3&mode&a=1=2" gives {level=3, a=1}, and a repeated key keeps its last value.
			for (String s:arr) {
				kvArr = s.split("=");
				// 跳过没有值的项
				if (kvArr.length > 1) {
					map.put(kvArr[0], kvArr[1]);
				}
			}
			// An event goes out only if at least one pair survived; otherwise the error is logged
			// with the raw string.
			if (map.size() > 0) {
				Analytics.getInstance(Unity3dInterface.mContext).event(
						eventId, map);
			} else {
				LogUtils.e("AnalyticsUtils", "params is null ! (" + params + ")");
			}
		} else {
			LogUtils.e("AnalyticsUtils", "params is null !");
		}
	}
	
	
	/**
	 * 事件(带一个名称为name的标签,并计入该事件的数量,用来反映该事件出现的等级)
	 * @param eventId
	 * @param key
	 * @param dur
	 */
	public static void event(String eventId, String key, int dur) {
		Analytics.getInstance(Unity3dInterface.mContext).event(eventId, key,dur);
	}
	
	
	
}
