/*
 * Stand-in for the Xiaomi game centre's order; it only holds the values.
 */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Only stores the values; getters return order id, product code and amount.
 */
public class MiBuyInfo {
	String cpOrderId, cpUserInfo, productCode;
	int count, amount;

	public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
	public void setCpUserInfo(String cpUserInfo) { this.cpUserInfo = cpUserInfo; }
	public void setProductCode(String productCode) { this.productCode = productCode; }
	public void setCount(int count) { this.count = count; }
	public void setAmount(int amount) { this.amount = amount; }
	public String getCpOrderId() { return cpOrderId; }
	public String getProductCode() { return productCode; }
	public int getAmount() { return amount; }
}
