/*
 * Provides one shared feedback object per process. getInstance asks FeedbackFactory for a variant,
 * falls back to this plain class, whose start only logs, and rebinds the activity on every call.
 */
package net.ralnetor.fb;

import android.app.Activity;

import net.ralnetor.ActivityTrigger;
import net.ralnetor.utils.LogUtils;

public class Feedback extends ActivityTrigger {
	static final String TAG = "Feedback";
	private static Feedback _instance;

	public void start() {
		LogUtils.d(TAG, "no feedback.");
	}

	public Feedback(Activity mActivity) {
		super(mActivity);
	}
	
	public static Feedback getInstance(Activity context){
		if (_instance == null) {
			_instance = FeedbackFactory.get(context);
			if (_instance == null) {
				_instance = new Feedback(context);
			}
		}
		_instance.mContext = context;
		return _instance;
	}
	
}
