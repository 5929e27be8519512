/*
 * Lets Unity open the feedback screen or the rating flow, posting each call to the UI thread of
 * Unity3dInterface.mContext.
 */
package net.ralnetor.unity3d;

import net.ralnetor.fb.Feedback;
import net.ralnetor.utils.SystemUtils;

public class FeedbackUtils {
	public static void show()
	{
		Unity3dInterface.mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Feedback.getInstance(Unity3dInterface.mContext).start();
			}
		});
		
	}
	
	public static void rate()
	{
		Unity3dInterface.mContext.runOnUiThread(new Runnable() {
			public void run() {
				SystemUtils.toRate(Unity3dInterface.mContext);
			}
		});
	}

}
