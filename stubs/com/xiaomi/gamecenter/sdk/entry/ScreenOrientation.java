/*
 * Stand-in for the Xiaomi game centre's screen orientations.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	vertical, horizontal
}
