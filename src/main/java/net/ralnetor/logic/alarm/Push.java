/*
 * Fires the local push entries stored by PushCrontabManager. When the local-push setting is on,
 * push checks each entry against the current time. For each due entry it posts a chat notification
 * about a random active girl, starts an incoming call, or posts a plain notification, then counts
 * down and prunes entries with a limited count. One shared instance is used, and getInstance
 * overwrites its Context on every call, so push always runs with the last Context passed in.
 */
package net.ralnetor.logic.alarm;

import android.content.Context;
import android.os.Bundle;

import java.util.Collection;
import java.util.List;

import net.ralnetor.MainActivity;
import net.ralnetor.logic.call.CallUtils;
import net.ralnetor.logic.girl.GirlInfo;
import net.ralnetor.logic.girl.GirlService;
import net.ralnetor.unity3d.Unity3dSettings;
import net.ralnetor.unity3d.logic.GirlServiceUtils;
import net.ralnetor.utils.LogUtils;

public class Push {

	public static final String TAG = "AlarmPush_TAG";

	/**
	 * True only while push runs: it is set after the setting check and cleared in the finally
	 * block, so an exception never leaves it set.
	 */
	private boolean pushing = false;
	
	private Context mContext;
	
	private Push() {
		
	}

	public void push() {
		LogUtils.d(TAG, "=========== Enter push . ");
		if (!Unity3dSettings.isOpenLocalPush()) {
			LogUtils.d(TAG, "=========== push is closed. ");
			return;
		} else {
			pushing = true;
		}
		
		try {
			Collection<CrontabConf> crontabs = PushCrontabManager.getCrontabList(mContext).values();
			// Copying into an array lets removeCrontabs change the cached map during the loop
			// without disturbing the iteration.
			CrontabConf[] list = new CrontabConf[crontabs.size()];
			list = crontabs.toArray(list);
			if (list.length > 0) {
				long now = System.currentTimeMillis();
				boolean update = false;
				for (int i = list.length - 1; i >= 0; i--) {
					CrontabConf conf = list[i];
					String tag = conf.getTag();
					if (conf.alarm(now)) {
						// pass
						if (tag.startsWith("chat_")) {
							List<GirlInfo> activeGirlInfos = GirlService.getActiveGirlInfos(mContext);
							if (activeGirlInfos.size() > 0) {
								int index = net.ralnetor.utils.RandomUtils.random(0, activeGirlInfos.size());
								GirlInfo info = activeGirlInfos.get(index);
								Bundle extra = new Bundle();
								extra.putString(TAG, conf.toString());
								// The entry's message is used as a format string with the chosen
								// girl's name as its argument.
								CustomNotification.push(mContext, conf.getTitle(),
										String.format(conf.getMessage(), info.getName()),
										MainActivity.class, 
										info.getHeadIconPath(),
										extra);
								GirlServiceUtils.addLeaveMessage(mContext, info);
							} else {
								LogUtils.e(TAG, "Activate girlfriend list is empty.");
							}
						} else if (tag.startsWith("call_")) {
							// A call tag has the form call_<girlId>. A missing or non-numeric id
							// throws, which the catch below logs; that ends the loop for the
							// remaining entries and skips the save.
							int girlId = Integer.parseInt(tag.split("_")[1]);
							GirlInfo girlInfo = GirlService.getGirlInfo(girlId, mContext);
							if (girlInfo != null)
								CallUtils.start(mContext, girlInfo, conf.getExtras());
						} else {
							Bundle extra = new Bundle();
							extra.putString(TAG, conf.toString());
							String icon = conf.getIcon();
							// An empty icon string is passed on as null, the same as no icon.
							if (icon != null && icon.length() == 0) {
								icon = null;
							}
							CustomNotification.push(mContext, conf.getTitle(),
									conf.getMessage(),
									MainActivity.class, icon, 
									extra);
						}
						// A count of zero or less is never changed, so such an entry fires every
						// time it is due. A count of 1 removes the entry after this run.
						if (conf.getTimes() > 0) {
							if (conf.getTimes() == 1) {
								PushCrontabManager.removeCrontabs(mContext, conf.getTag());
							} else {
								conf.setTimes(conf.getTimes() - 1);
							}
							update = true;
						}
					} else {
						if (LogUtils.D) {
							LogUtils.d(TAG, conf.toString() + ". no pass! ");
						}
					}
				}
				if (update) {
					PushCrontabManager.save(mContext);
				}
			} else {
				LogUtils.e(TAG, "CrontabConf list is empty.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(TAG, e.getMessage());
		} finally {
			pushing = false;
		}
	}

	public boolean isPushing() {
		return pushing;
	}
	
	private static Push instance = new Push();
	public static Push getInstance(Context mContext) {
		instance.mContext = mContext;
		return instance;
	}
}
