/*
 * Picks the push implementation from ExternalConst.PUSH: JPush for the exact name "JPush",
 * otherwise null, so Push.getInstance falls back to the base Push.
 */
package net.ralnetor.push;

import android.app.Activity;

import net.ralnetor.ExternalConst;
import net.ralnetor.push.jpush.JPush;
import net.ralnetor.utils.LogUtils;

/**
 * 	Push工厂类
 *
 */
public class PushFactory {
	final static String P_JPUSH = "JPush";
	static final String TAG = "PushFactory";
	public static Push get(final Activity context) {
		LogUtils.d(TAG, "Create push instance.  " + ExternalConst.PUSH);
		if(ExternalConst.PUSH.equals(P_JPUSH)) {
			return new JPush(context);
		}
		return null;
	}
	

}
