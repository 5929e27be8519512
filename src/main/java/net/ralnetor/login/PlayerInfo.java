/*
 * Groups role, level, balance, VIP and zone fields matching the setPlayerInfo JSON keys; only
 * roleId is public.
 */
package net.ralnetor.login;

public class PlayerInfo {
	public Integer roleId;
	private String roleName;
	private int roleLevel;
	private int balance;
	private int vip;
	private int zoneId;
	private String zoneName;
}
