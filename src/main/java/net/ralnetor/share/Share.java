/*
 * Base share trigger whose oneKeyShare only logs, so sharing does nothing when no provider is
 * configured. getInstance keeps one shared instance from ShareFactory, falls back to this class,
 * and rebinds it to the latest Activity.
 */
package net.ralnetor.share;

import android.app.Activity;

import net.ralnetor.ActivityTrigger;
import net.ralnetor.utils.LogUtils;

/**
 * 
 *
 *	分享的父类，实现空分享。
 */
public class Share extends ActivityTrigger {
	static final String TAG = "Share";
	
	static Share _instance;
	
	
	public void oneKeyShare(ShareData shareData) {
		LogUtils.d(TAG, "no Share.");
	}
	
	public Share(Activity mActivity) {
		super(mActivity);
	}
	
	public static Share getInstance(Activity context) {
		if(_instance == null) {
			_instance = ShareFactory.get(context);
			if(_instance == null) _instance = new Share(context);
		}
		_instance.mContext = context;
		return _instance;
	}
	
}
