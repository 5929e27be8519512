/*
 * Receives the result of one payment along with its channel config and order.
 */
package net.ralnetor.pay;

public interface PayCallBack {
	public void onCallBack(PayPlatformInfo config, PayInfo payInfo, int state);
}
