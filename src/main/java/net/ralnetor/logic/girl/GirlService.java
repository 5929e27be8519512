/*
 * Keeps the player's girlfriend list and per-girl leave messages in shared preferences as JSON
 * arrays, driven mostly by u3d methods that use Unity3dInterface.mContext. u3dSetPlayerGirls
 * stores the raw JSON and sets a dirty flag. getActiveGirlInfos reparses into a static cached list
 * only when that cache is null or the flag is set, and getGirlInfo searches the result. Leave
 * messages live under a separate key: addLeaveMessage inserts an entry or refreshes its send time,
 * u3dRemoveLeaveMessage rewrites the array without one id, and the other u3d methods read or
 * delete the whole array.
 */
package net.ralnetor.logic.girl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.ralnetor.unity3d.Unity3dInterface;
import net.ralnetor.utils.LogUtils;
import net.ralnetor.utils.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GirlService {
	private static final String TAG = "GirlService";
	public static final String ACTIVE_GIRLS_LEAVE_MESSAGE = "android_active_girl_leave_message";
	public static final String ACTIVE_GIRLS_KEY = "android_player_active_girls";
	private static List<GirlInfo> infos = null;
	/**
	 * Set by u3dSetPlayerGirls so that the next getActiveGirlInfos reparses prefs instead of
	 * returning the cached list.
	 */
	private static boolean update = false;

	//============== 请勿修改此块的方法名称和参数 ====================
	/**
	 * 由unity端设置玩家的女友列表（JSON数组）
	 * @param infos
	 */
	public static void u3dSetPlayerGirls(String infos)
	{
		LogUtils.d(TAG, "u3dSetPlayerGirls("+infos+")");
		//缓存至prefs，由getActiveGirlInfos重新读取
		Prefs.getPrefs(Unity3dInterface.mContext).setString(ACTIVE_GIRLS_KEY, infos);
		// Parsing is deferred to the next read, so a malformed string only surfaces there.
		update = true;
	}

	/**
	 * 清除全部女友数据
	 */
	public static void u3dClear()
	{
		LogUtils.d(TAG, "u3dClear()");
		clear(Unity3dInterface.mContext);
	}

	public static void clear(Context mContext)
	{
		// The cached list is emptied in place, so any list earlier returned by getActiveGirlInfos
		// becomes empty too; since infos is no longer null, later reads return it without
		// rereading prefs until the flag is set again.
		if (infos != null) {
			infos.clear();
		}
		Prefs.getPrefs(mContext).delete(ACTIVE_GIRLS_KEY);
	}

	/**
	 * Returns null when no entry has the id; if ids repeat, the first in array order wins.
	 */
	public static GirlInfo getGirlInfo(int id, Context mContext) {
		GirlInfo girl = null;
		List<GirlInfo> list = getActiveGirlInfos(mContext);
		for (GirlInfo girlInfo : list) {
			if (girlInfo.getId() == id) {
				girl = girlInfo;
				break;
			}
		}

		return girl;
	}

	/**
	 * 有效女友，从prefs中读取
	 * [
	 *   {"id": 0, "name": "...", "headIconPath": "..."}
	 * ]
	 *
	 * @param mContext
	 * @return
	 */
	public static List<GirlInfo> getActiveGirlInfos(Context mContext) {
		//先看缓存
		if (infos == null || update) {
			// The flag is cleared before parsing, so a failed parse still counts as a refresh and
			// is not retried.
			update = false;
			// A fresh list is built rather than clearing the old one, so lists handed out earlier
			// keep their contents.
			infos = new ArrayList<GirlInfo>();
			// A missing key defaults to "[]" and yields an empty list.
			String activeGirlfriendsJson = Prefs.getPrefs(mContext).getString(ACTIVE_GIRLS_KEY, "[]");
			LogUtils.d(TAG, "active girlfriend = " + activeGirlfriendsJson);
			try {
				JSONArray arr = new JSONArray(activeGirlfriendsJson);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObject = arr.getJSONObject(i);
					GirlInfo info = new GirlInfo();
					// id and name are required because getInt and getString throw when absent,
					// while headIconPath falls back to an empty string.
					info.setId(jsonObject.getInt("id"));
					info.setName(jsonObject.getString("name"));
					info.setHeadIconPath(jsonObject.optString("headIconPath"));
					infos.add(info);
				}
			} catch (JSONException e) {
				// Parsing stops at the bad element but earlier entries stay cached; if element 2
				// lacks "name", only elements 0 and 1 are returned.
				e.printStackTrace();
				LogUtils.e(TAG, e.getMessage());
			}
		}

		return infos;
	}

	/**
	 * Current local time with an unpadded hour and a two-digit minute, e.g. 9:05 gives "9:05" and
	 * 14:30 gives "14:30".
	 */
	private static String getLeaveMsgTime() {
		Calendar calendar = Calendar.getInstance();
		int hour, minute;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		return hour + ":" + String.format("%02d", minute);
	}

	public static void u3dClearLeaveMessage() {
		Prefs.getPrefs(Unity3dInterface.mContext).delete(ACTIVE_GIRLS_LEAVE_MESSAGE);
	}

	public static String u3dGetLeaveMessage() {
		return Prefs.getPrefs(Unity3dInterface.mContext).getString(ACTIVE_GIRLS_LEAVE_MESSAGE, "[]");
	}

	/**
	 * Matches on the "id" field; addLeaveMessage writes the same value to "id" and "girlId".
	 */
	public static void u3dRemoveLeaveMessage(int girlId) {
		Context context = Unity3dInterface.mContext;
		String leaveMessages = Prefs.getPrefs(context).getString(ACTIVE_GIRLS_LEAVE_MESSAGE, "[]");
		try {
			JSONArray src = new JSONArray(leaveMessages);
			JSONArray newArr = new JSONArray();
			int index = 0;
			int len = src.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = src.getJSONObject(i);
				//排除之
				if (obj.getInt("id") == girlId) {
					// Every entry with that id is dropped, not only the first.
					continue;
				} else {
					// index counts kept entries so the new array has no gaps; ids [1,2,1] with
					// girlId 1 give [2].
					newArr.put(index++, obj);
				}
			}
			String json = newArr.toString();
			Prefs.getPrefs(context).setString(ACTIVE_GIRLS_LEAVE_MESSAGE, json);
			LogUtils.d(TAG, json);
		} catch (JSONException e) {
			// On a parse error the stored messages are left unchanged.
			e.printStackTrace();
			LogUtils.e(TAG, e.getMessage());
		}
	}

	/**
	 * 添加女友留言，已存在则只更新发送时间
	 * [{
	 * 'id': id,
	 * 'girlId': id,
	 * 'sendTime': 时:分
	 * }]
	 *
	 * @param context
	 * @param girlInfo
	 */
	public static void addLeaveMessage(Context context, GirlInfo girlInfo) {
		//保存至prefs
		String leaveMessages = Prefs.getPrefs(context).getString(ACTIVE_GIRLS_LEAVE_MESSAGE, "[]");
		try {
			JSONArray arr = new JSONArray(leaveMessages);
			int len = arr.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Only the first matching entry gets a new sendTime; the array is written back and
				// no entry is added.
				if (obj.getInt("id") == girlInfo.getId()) {
					obj.put("sendTime", getLeaveMsgTime());
					Prefs.getPrefs(context).setString(ACTIVE_GIRLS_LEAVE_MESSAGE, arr.toString());
					return;
				}
			}

			JSONObject leaveMsg = new JSONObject();
			leaveMsg.put("id", girlInfo.getId());
			leaveMsg.put("girlId", girlInfo.getId());
			leaveMsg.put("sendTime", getLeaveMsgTime());
			// Putting at index len appends after the existing entries.
			arr.put(len, leaveMsg);
			String json = arr.toString();
			Prefs.getPrefs(context).setString(ACTIVE_GIRLS_LEAVE_MESSAGE, json);
			LogUtils.d(TAG, json);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.e(TAG, e.getMessage());
		}
	}
}
