/*
 * Stand-in for the WeiXun one-key SDK's splash screen: the subclass's background colour, then
 * onSplashStop once the screen has been laid out.
 */
package com.wx.onekeysdk.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class WX_SplashBaseActivity extends Activity {
	public abstract void onSplashStop();

	public abstract int getBackgroundColor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		view.post(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		});
	}
}
