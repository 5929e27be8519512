/*
 * Stand-in for Unity's host activity: instead of the engine it shows a plain game view (one solid
 * colour with a label) and sets UnityPlayer.currentActivity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
	protected TextView mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		mUnityPlayer = new TextView(this);
		mUnityPlayer.setText("Unity game view");
		mUnityPlayer.setGravity(Gravity.CENTER);
		mUnityPlayer.setTextColor(Color.WHITE);
		mUnityPlayer.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
		setContentView(mUnityPlayer);
	}
}
