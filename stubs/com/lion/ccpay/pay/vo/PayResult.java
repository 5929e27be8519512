/*
 * Stand-in for the CC channel SDK's billing result.
 */
package com.lion.ccpay.pay.vo;

public class PayResult {
	public String statusCode;
}
