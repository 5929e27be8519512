/*
 * Picks the social implementation from ExternalConst.SOCIAL: FacebookSocial for the exact name
 * "Facebook", otherwise null, so Social.getInstance uses the base Social.
 */
package net.ralnetor.social;

import android.app.Activity;

import net.ralnetor.ExternalConst;
import net.ralnetor.social.facebook.FacebookSocial;
import net.ralnetor.utils.LogUtils;

/**
 * 	Social工厂类
 *
 */
public class SocialFactory {
	final static String P_SOCIALSDK = "Facebook";
	static final String TAG = "SocialFactory";
	public static Social get(final Activity context) {
		LogUtils.d(TAG, "Create Social instance.  " + ExternalConst.SOCIAL);
		if(ExternalConst.SOCIAL.equals(P_SOCIALSDK)) {
			return new FacebookSocial(context);
		}
		return null;
	}
	

}
