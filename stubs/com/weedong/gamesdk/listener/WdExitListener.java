/*
 * Stand-in for a Weedong game SDK callback.
 */
package com.weedong.gamesdk.listener;

public interface WdExitListener {
	void onCallBack(int code, String message);
}
