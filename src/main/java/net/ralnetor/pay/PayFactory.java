/*
 * Picks the payment channel subclass from the ExternalConst.PAY name. get compares the name with
 * each constant in turn using exact, case-sensitive equals and builds the first match with the
 * given Activity. An unknown name returns null, which Pay.getInstance replaces with the base Pay
 * class.
 */
package net.ralnetor.pay;

import android.app.Activity;

import net.ralnetor.ExternalConst;
import net.ralnetor.pay.anysdk.AnySDKPay;
import net.ralnetor.pay.baidu.BaiduPay;
import net.ralnetor.pay.cc.CCPay;
import net.ralnetor.pay.cmcc.CMCCPay;
import net.ralnetor.pay.coolpad.CoolPPay;
import net.ralnetor.pay.google.GooglePay;
import net.ralnetor.pay.haomeng.HaoMengPay;
import net.ralnetor.pay.huawei.HuaweiPay;
import net.ralnetor.pay.iapppay.IappPay;
import net.ralnetor.pay.iapppay360.Iappay360Pay;
import net.ralnetor.pay.iapppsms.IappPaySms;
import net.ralnetor.pay.lenovo.LenovoPay;
import net.ralnetor.pay.m91.M91Pay;
import net.ralnetor.pay.qbao.QbaoPay;
import net.ralnetor.pay.upay.UPay;
import net.ralnetor.pay.vivo.VivoPay;
import net.ralnetor.pay.wx.WXPay;
import net.ralnetor.pay.wxv5.WXV5Pay;
import net.ralnetor.pay.xiaomi.MiPay;
import net.ralnetor.pay.zz.ZZPay;

public class PayFactory {
	/**
	 * Each value must match ExternalConst.PAY exactly, including case.
	 */
	static final String P_ZZ = "ZZ";
	static final String P_UPAY = "Upay";
	static final String P_XIAOMI = "XiaoMi";
	static final String P_CMCC = "CMCC";
	static final String P_M91 = "M91";
	
	/**
	 * IAPPPAY, IAPPPAYSMS and IAPPPAY360 are separate names, each mapped to its own class; their
	 * order in the chain does not matter, because matching uses full string equality.
	 */
	static final String P_IAPPPAY = "IAPPPAY";
	static final String P_IAPPPAYSMS = "IAPPPAYSMS";
	
	static final String P_WEIXUN = "WeiXun";
	static final String P_WXV5 = "WXV5";
	
	static final String P_GOOGLE = "Google";
	static final String P_BAIDU = "Baidu";
	static final String P_COOLPAD = "Coolpad";
	static final String P_HUAWEI = "Huawei";
	static final String P_CC = "CC";
	
	static final String P_M360 = "M360";
	static final String P_IAPPPAY360 = "IAPPPAY360";
	
	static final String P_HAOMENG = "HaoMeng";
	static final String P_LENOVO = "Lenovo";
	static final String P_VIVO = "Vivo";
	
	static final String P_ANYSDK = "AnySDK";
	
	/**
	 * 钱宝
	 */
	static final String P_QBAO = "Qbao";
	
	static final String TAG = "PayFactory";
	
	/**
	 * Each call builds a new object, and Pay.getInstance calls this only while it has no cached
	 * instance, so the result is reused afterwards. For example, a PAY of "Vivo" yields a VivoPay,
	 * while "vivo" matches nothing and returns null.
	 */
	public static Pay get(Activity context) {
		return ExternalConst.PAY.equals(P_ZZ) ? new ZZPay(context) :
			ExternalConst.PAY.equals(P_UPAY) ? new UPay(context) :
			ExternalConst.PAY.equals(P_M91) ? new M91Pay(context) :
			ExternalConst.PAY.equals(P_CMCC) ? new CMCCPay(context) :
			ExternalConst.PAY.equals(P_IAPPPAY360) ? new Iappay360Pay(context) :
			ExternalConst.PAY.equals(P_GOOGLE) ? new GooglePay(context) :
			ExternalConst.PAY.equals(P_IAPPPAYSMS) ? new IappPaySms(context) :
			ExternalConst.PAY.equals(P_IAPPPAY) ? new IappPay(context) :
			ExternalConst.PAY.equals(P_XIAOMI) ? new MiPay(context) :
			ExternalConst.PAY.equals(P_WEIXUN) ? new WXPay(context) :
			ExternalConst.PAY.equals(P_WXV5) ? new WXV5Pay(context) :
			ExternalConst.PAY.equals(P_BAIDU) ? new BaiduPay(context) :
			ExternalConst.PAY.equals(P_ANYSDK) ? new AnySDKPay(context) :
			ExternalConst.PAY.equals(P_COOLPAD) ? new CoolPPay(context) :
			ExternalConst.PAY.equals(P_CC) ? new CCPay(context) :
			ExternalConst.PAY.equals(P_HUAWEI) ? new HuaweiPay(context) :
			ExternalConst.PAY.equals(P_HAOMENG) ? new HaoMengPay(context) :
			ExternalConst.PAY.equals(P_LENOVO) ? new LenovoPay(context) :
			ExternalConst.PAY.equals(P_VIVO) ? new VivoPay(context) :
			ExternalConst.PAY.equals(P_QBAO) ? new QbaoPay(context) :

			null;
	}
}
