/*
 * Chooses the feedback variant by comparing ExternalConst.FB with two fixed names.
 */
package net.ralnetor.fb;

import android.app.Activity;

import net.ralnetor.ExternalConst;
import net.ralnetor.fb.m91.M91Feedback;
import net.ralnetor.fb.umeng.UmengFeedback;
import net.ralnetor.utils.LogUtils;

public class FeedbackFactory {
	final static String TAG="FeedbackFactory";
	final static String P_UMENG = "Umeng";
	final static String P_M91 = "M91";
	public static Feedback get(Activity context){
		LogUtils.d(TAG, "Create feedback instance.  "+ ExternalConst.FB);
		// The match is exact and case-sensitive: "Umeng" gives UmengFeedback, "M91" gives
		// M91Feedback, and anything else gives null, which Feedback.getInstance replaces with the
		// base class.
		return ExternalConst.FB.equals(P_UMENG) ? new UmengFeedback(context) :( ExternalConst.FB.equals(P_M91)?new M91Feedback(context):null);
	}
}
