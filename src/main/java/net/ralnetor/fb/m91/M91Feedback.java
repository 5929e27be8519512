/*
 * Feedback variant whose start does nothing, not even the base class log.
 */
package net.ralnetor.fb.m91;

import android.app.Activity;

import net.ralnetor.fb.Feedback;

public class M91Feedback extends Feedback {

	public M91Feedback(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public void start() {
	}

}
