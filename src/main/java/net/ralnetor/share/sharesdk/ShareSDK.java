/*
 * Share provider backed by the ShareSDK library. onCreate initializes the library with the context
 * bound by getInstance, onDestroy stops it, and oneKeyShare shows the payload's own share UI.
 */
package net.ralnetor.share.sharesdk;

import android.app.Activity;
import android.os.Bundle;

import net.ralnetor.share.Share;
import net.ralnetor.share.ShareData;
import net.ralnetor.utils.LogUtils;

/**
 * 
 * 	ShareSDK SDK缺省实现
 */
public class ShareSDK extends Share {
	static final String TAG = "ShareSDK";
	
	public ShareSDK(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void oneKeyShare(ShareData shareData) {
		// Only a ShareSDKData payload can show itself; any other ShareData is logged as an error
		// and nothing appears.
		if (shareData instanceof ShareSDKData) {
			((ShareSDKData)shareData).show(mContext);
		} else {
			LogUtils.e(TAG, "share data is not ShareSDKData!");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		cn.sharesdk.framework.ShareSDK.initSDK(mContext);
		LogUtils.d(TAG, "ShareSDK init ");
	}
	
	@Override
	public void onDestroy() {
		// 停止SDK的一切操作
		cn.sharesdk.framework.ShareSDK.stopSDK(mContext);
		LogUtils.d(TAG, "ShareSDK destroy ");
	}

}
