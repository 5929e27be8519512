/*
 * Base push trigger with no behaviour of its own; getInstance keeps one shared instance, built by
 * PushFactory or else a plain Push.
 */
package net.ralnetor.push;

import android.app.Activity;

import net.ralnetor.ActivityTrigger;

/**
 * 
 *
 *	推送的父类
 */
public class Push extends ActivityTrigger {
	static final String TAG = "Push";
	
	static Push _instance;
	
	public Push(Activity mActivity) {
		super(mActivity);
	}
	
	public static Push getInstance(Activity context) {
		if(_instance == null) {
			_instance = PushFactory.get(context);
			if(_instance == null) _instance = new Push(context);
		}
		// Reset on every call, so the shared instance uses the most recent caller's Activity.
		_instance.mContext = context;
		return _instance;
	}
	
}
