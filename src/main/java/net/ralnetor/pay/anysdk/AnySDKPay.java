/*
 * Pay subclass that adds nothing beyond passing the activity to the base constructor.
 */
package net.ralnetor.pay.anysdk;

import android.app.Activity;

import net.ralnetor.pay.Pay;

public class AnySDKPay extends Pay{

	public AnySDKPay(Activity mActivity) {
		super(mActivity);
	}

}
