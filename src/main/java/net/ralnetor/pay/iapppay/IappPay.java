/*
 * Routes each payment to one of two child Pay objects by the PayInfo key flag. It also forwards
 * every lifecycle call to both children, after running its own superclass handler first.
 */
package net.ralnetor.pay.iapppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.ralnetor.pay.Pay;
import net.ralnetor.pay.PayInfo;
import net.ralnetor.pay.iapppay360.Iappay360Pay;
import net.ralnetor.pay.iapppsms.IappPaySms;

public class IappPay extends Pay {

	private Iappay360Pay m360Pay;
	private IappPaySms mSmsPay;
	public IappPay(Activity activity) {
		super(activity);
		m360Pay = new Iappay360Pay(activity);
		mSmsPay = new IappPaySms(activity);		
	}

	@Override
	public void pay(PayInfo payInfo) {		
		// Key flag 0 selects the 360 payment and any other value the SMS payment. The current
		// payCallBack is copied into the chosen child first, so the child's notifyCallback result
		// reaches this object's caller.
		if (payInfo.getKeyFlag() == 0) {
			m360Pay.payCallBack = payCallBack;
			m360Pay.pay(payInfo);
		} else {
			mSmsPay.payCallBack = payCallBack;
			mSmsPay.pay(payInfo);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setConfig must come before each child's onCreate, because Iappay360Pay.onCreate reads
		// mConfig.appId during init.
		super.onCreate(savedInstanceState);
		m360Pay.setConfig(mConfig);
		m360Pay.onCreate(savedInstanceState);
		
		mSmsPay.setConfig(mConfig);
		mSmsPay.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		m360Pay.onDestroy();
		mSmsPay.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		m360Pay.onPause();
		mSmsPay.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		m360Pay.onActivityResult(requestCode, resultCode, data);
		mSmsPay.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		m360Pay.onResume();
		mSmsPay.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		m360Pay.onStart();
		mSmsPay.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		m360Pay.onStop();
		mSmsPay.onStop();
	}
}
