/*
 * Stand-in for the Weedong game SDK's order request; it only holds the values.
 */
package com.weedong.gamesdk.bean;

public class PayInfo {
	String cpOrderId, cpServerId;
	int amount;

	public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
	public void setCpServerId(String cpServerId) { this.cpServerId = cpServerId; }
	public void setAmount(int amount) { this.amount = amount; }
}
