/*
 * Stand-in for the 91 platform SDK's order; it only holds the values.
 */
package com.nd.commplatform.entry;

public class NdBuyInfo {
	int count;
	String payDescription, productId, productName, serial;
	double productPrice, productOrginalPrice;

	public void setCount(int count) { this.count = count; }
	public void setPayDescription(String payDescription) { this.payDescription = payDescription; }
	public void setProductId(String productId) { this.productId = productId; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setProductPrice(double productPrice) { this.productPrice = productPrice; }
	public void setSerial(String serial) { this.serial = serial; }
	public void setProductOrginalPrice(double price) { this.productOrginalPrice = price; }
}
