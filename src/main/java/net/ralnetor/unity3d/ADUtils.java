/*
 * Static entry points that show or hide the shared Interstitial; each posts the work to the UI
 * thread of Unity3dInterface.mContext rather than running it on the caller's thread.
 */
package net.ralnetor.unity3d;

import net.ralnetor.ad.interstitial.Interstitial;
import net.ralnetor.utils.LogUtils;

public class ADUtils
{
	final static String TAG = "ADUtils";
	
	public static void showInterstitial()
	{
		LogUtils.d(TAG, "showInterstitial");
		Unity3dInterface.mContext.runOnUiThread(new Runnable() {
			public void run() {
				Interstitial.getInstance(Unity3dInterface.mContext).show();
			}
		});
	}
	
	public static void hideInterstitial()
	{
		LogUtils.d(TAG, "hideInterstitial");
		Unity3dInterface.mContext.runOnUiThread(new Runnable() {
			public void run() {
				Interstitial.getInstance(Unity3dInterface.mContext).hide();
			}
		});
	}
	
}
