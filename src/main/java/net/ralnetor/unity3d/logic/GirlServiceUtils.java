/*
 * Static wrappers that pass player girl data and leave-message calls to GirlService. Methods
 * taking a Context pass it through as given.
 */
package net.ralnetor.unity3d.logic;

import android.content.Context;

import java.util.List;

import net.ralnetor.logic.girl.GirlInfo;
import net.ralnetor.logic.girl.GirlService;

public class GirlServiceUtils {
	public static void setPlayerGirls(String infos) {
		GirlService.u3dSetPlayerGirls(infos);
	}

	public static void clear() {
		GirlService.u3dClear();
	}

	public static GirlInfo getGirlInfo(int id, Context mContext) {
		return GirlService.getGirlInfo(id, mContext);
	}

	public static List<GirlInfo> getActiveGirlInfos(Context mContext) {
		return GirlService.getActiveGirlInfos(mContext);
	}

	public static void clearLeaveMessage() {
		GirlService.u3dClearLeaveMessage();
	}

	public static String getLeaveMessage() {
		return GirlService.u3dGetLeaveMessage();
	}

	public static void removeLeaveMessage(int id) {
		GirlService.u3dRemoveLeaveMessage(id);
	}

	public static void addLeaveMessage(Context mContext, GirlInfo info) {
		GirlService.addLeaveMessage(mContext, info);
	}

}
