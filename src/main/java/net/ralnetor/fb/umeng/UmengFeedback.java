/*
 * Feedback variant that opens the Umeng library's feedback screen through a FeedbackAgent.
 */
package net.ralnetor.fb.umeng;

import android.app.Activity;

import com.umeng.fb.FeedbackAgent;

import net.ralnetor.fb.Feedback;

public class UmengFeedback extends Feedback {
	private FeedbackAgent feedbackAgent;
	private Activity agentActivity;

	@Override
	public void start() {
		// The agent is built on the first start, and again when the activity has changed since.
		if (feedbackAgent == null || agentActivity != mContext) {
			feedbackAgent = new FeedbackAgent(mContext);
			agentActivity = mContext;
		}
		feedbackAgent.startFeedbackActivity();
	}

	public UmengFeedback(Activity mActivity) {
		super(mActivity);
	}

}
