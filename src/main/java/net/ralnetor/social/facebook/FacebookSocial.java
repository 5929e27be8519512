/*
 * Ties the Social lifecycle to Facebook app-event logging: onResume activates and onPause
 * deactivates it for mContext, each only after the superclass hook has run.
 */
package net.ralnetor.social.facebook;

import android.app.Activity;

import com.facebook.AppEventsLogger;

import net.ralnetor.social.Social;
import net.ralnetor.utils.LogUtils;

public class FacebookSocial extends Social
{
	final static String TAG ="FacebookSocial";
	public FacebookSocial(Activity mActivity)
	{
		super(mActivity);
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		LogUtils.d(TAG, "activateApp");
		AppEventsLogger.activateApp(mContext);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		LogUtils.d(TAG, "deactivateApp");
		AppEventsLogger.deactivateApp(mContext);
	}
}
