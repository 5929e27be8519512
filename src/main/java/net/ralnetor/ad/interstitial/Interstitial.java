/*
 * Interstitial ad helper that MainActivity drives through the lifecycle and ADUtils shows or hides.
 * ExternalConst.AD_Interstitial names no provider, so this base only logs.
 */
package net.ralnetor.ad.interstitial;

import android.app.Activity;

import net.ralnetor.ActivityTrigger;
import net.ralnetor.utils.LogUtils;

public class Interstitial extends ActivityTrigger {
	static final String TAG = "Interstitial";
	private static Interstitial _instance;

	public Interstitial(Activity mActivity) {
		super(mActivity);
	}

	public static Interstitial getInstance(Activity context) {
		if (_instance == null) {
			_instance = new Interstitial(context);
		}
		_instance.mContext = context;
		return _instance;
	}

	public void show() {
		LogUtils.d(TAG, "no interstitial: show");
	}

	public void hide() {
		LogUtils.d(TAG, "no interstitial: hide");
	}
}
