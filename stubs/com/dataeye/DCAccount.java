/*
 * Stand-in for the DataEye analytics account API; it records nothing.
 */
package com.dataeye;

public class DCAccount {
	public static void setLevel(int level) {}
	public static void setGameServer(String server) {}
}
