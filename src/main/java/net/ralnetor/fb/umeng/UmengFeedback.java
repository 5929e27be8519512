/*
 * Feedback variant that opens the Umeng library's feedback screen through a FeedbackAgent.
 */
package net.ralnetor.fb.umeng;

import android.app.Activity;

import com.umeng.fb.FeedbackAgent;

import net.ralnetor.fb.Feedback;

public class UmengFeedback extends Feedback {
	private FeedbackAgent feedbackAgent;

	@Override
	public void start() {
		// The agent is built once, on the first start, from the activity current at that moment.
		if (feedbackAgent == null) {
			feedbackAgent = new FeedbackAgent(mContext);
		}
		feedbackAgent.startFeedbackActivity();
	}

	public UmengFeedback(Activity mActivity) {
		super(mActivity);
	}

}
