/*
 * Picks the share implementation from ExternalConst.SHARE: ShareSDK for the exact name "ShareSDK",
 * otherwise null, which makes Share.getInstance fall back to the no-op Share.
 */
package net.ralnetor.share;

import android.app.Activity;

import net.ralnetor.ExternalConst;
import net.ralnetor.share.sharesdk.ShareSDK;
import net.ralnetor.utils.LogUtils;

/**
 * 	share工厂类
 *
 */
public class ShareFactory {
	final static String P_SHARESDK = "ShareSDK";
	static final String TAG = "ShareFactory";
	public static Share get(final Activity context) {
		LogUtils.d(TAG, "Create share instance.  " + ExternalConst.SHARE);
		if(ExternalConst.SHARE.equals(P_SHARESDK)) {
			return new ShareSDK(context);
		}
		return null;
	}
	

}
