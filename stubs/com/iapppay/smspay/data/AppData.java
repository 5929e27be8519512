/*
 * Stand-in for the iapppay SMS billing settings.
 */
package com.iapppay.smspay.data;

public class AppData {
	public static String notify_url;
	public static String appID = "";
	public static String appKey = "";
}
