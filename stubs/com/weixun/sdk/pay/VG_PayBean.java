/*
 * Stand-in for the WeiXun v5 billing answer.
 */
package com.weixun.sdk.pay;

public class VG_PayBean {
}
