/*
 * Base social trigger with no behaviour of its own. getInstance keeps one shared instance from
 * SocialFactory, falls back to a plain Social, and points it at the latest Activity on every call.
 */
package net.ralnetor.social;

import android.app.Activity;

import net.ralnetor.ActivityTrigger;
import net.ralnetor.utils.LogUtils;

/**
 * 社交接口，在每个和社交相关的activity中，实现社交接口的onCreate,onDestroy等方法。
 *
 */
public class Social extends ActivityTrigger {

	static Social mSocial;
	public Social(Activity mActivity) {
		super(mActivity);
	}
	
	public static Social getInstance(Activity mContext) {
		if(mSocial == null) {
			mSocial = SocialFactory.get(mContext);
			if(mSocial == null) mSocial = new Social(mContext);
		}
		LogUtils.d("Social", mSocial.toString());
		mSocial.mContext = mContext;
		return mSocial;
	}

}
