/*
 * Stand-in for the Xiaomi game centre billing callback.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
