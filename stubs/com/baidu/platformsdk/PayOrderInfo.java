/*
 * Stand-in for the Baidu platform SDK's order; it only holds the values.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
	String cooperatorOrderSerial;
	String productName;
	long totalPriceCent;
	int ratio;

	public void setCooperatorOrderSerial(String serial) { this.cooperatorOrderSerial = serial; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setTotalPriceCent(long totalPriceCent) { this.totalPriceCent = totalPriceCent; }
	public void setRatio(int ratio) { this.ratio = ratio; }
}
