/*
 * Splash screen with a white background that opens MainActivity when the splash ends.
 */
package net.ralnetor.pay.wx;

import android.content.Intent;
import android.graphics.Color;

import com.wx.onekeysdk.proxy.WX_SplashBaseActivity;

import net.ralnetor.MainActivity;

public class WX_SplashActivity extends WX_SplashBaseActivity {
	
	
	/**
	 * 设置启动页结束之后，进入哪个activity
	 */
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back does not return to it.
		finish();
	}
	
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
	
}
