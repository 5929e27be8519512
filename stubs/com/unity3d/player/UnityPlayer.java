/*
 * Stand-in for the Unity engine's player class (the engine is not rebuilt here). It keeps the
 * current activity and writes each message sent to the engine to android.util.Log under the tag
 * "Unity", so a run or a test can read what reached the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static final String LOG_TAG = "Unity";
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(LOG_TAG, gameObject + "." + method + "(" + message + ")");
	}
}
