/*
 * Stores a local-push flag in Prefs under "open_local_push", using Unity3dInterface's activity.
 * The read defaults to true, so push counts as on until closeLocalPush runs.
 */
package net.ralnetor.unity3d;

import net.ralnetor.utils.Prefs;

public class Unity3dSettings {
	static final String TAG = "Unity3dSettings";
	
	public static void openLocalPush(){
		Prefs.getPrefs(Unity3dInterface.mContext).setBoolean("open_local_push", true);
	}
	
	public static void closeLocalPush(){
		Prefs.getPrefs(Unity3dInterface.mContext).setBoolean("open_local_push", false);
	}
	
	public static boolean isOpenLocalPush(){
		return Prefs.getPrefs(Unity3dInterface.mContext).getBoolean("open_local_push", true);
	}

}
