/*
 * Stand-in for the Huawei ID API; it holds nothing to release.
 */
package com.huawei.hwid.openapi;

public class OpenHwID {
	public static void releaseResouce() {}
}
