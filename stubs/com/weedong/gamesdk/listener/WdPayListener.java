/*
 * Stand-in for the Weedong game SDK's billing callback.
 */
package com.weedong.gamesdk.listener;

public interface WdPayListener<T> {
	void onCallBack(int code, T response);
}
