/*
 * Picks the channel Login subclass by comparing ExternalConst.PAY case-sensitively against the P_
 * constants, in order. A new instance is built on each call, so Login.getInstance caches the one
 * it gets. Null is returned when nothing matches, and the caller then uses the plain Login.
 */
package net.ralnetor.login;

import android.app.Activity;

import net.ralnetor.ExternalConst;
import net.ralnetor.login.baidu.BaiduLogin;
import net.ralnetor.login.cc.CCLogin;
import net.ralnetor.login.coolpad.CoolPLogin;
import net.ralnetor.login.haomeng.HaoMengLogin;
import net.ralnetor.login.huawei.HuaweiLogin;
import net.ralnetor.login.lenovo.LenovoLogin;
import net.ralnetor.login.qbao.QbaoLogin;
import net.ralnetor.login.vivo.VivoLogin;
import net.ralnetor.login.wx.WXLogin;
import net.ralnetor.login.wxv5.WXV5Login;

/**
 * 根据渠道返回登录的对象
 */
public class LoginFactory {
	final static String P_WEIXUN = "WeiXun";
	final static String P_WXV5 = "WXV5";
	final static String P_BAIDU = "Baidu";
	final static String P_COOLPAD = "Coolpad";
	final static String P_CC = "CC";
	final static String P_HUAWEI = "Huawei";
	final static String P_HAOMENG = "HaoMeng";
	final static String P_LENOVO = "Lenovo";
	final static String P_VIVO = "Vivo";
	final static String P_QBAO = "Qbao";

	public static Login get (Activity context) {
		// The first equal constant wins; PAY "Baidu" fails the WeiXun and WXV5 tests and yields a
		// BaiduLogin.
		return ExternalConst.PAY.equals(P_WEIXUN) ? new WXLogin(context) :

			   ExternalConst.PAY.equals(P_WXV5) ? new WXV5Login(context) :

			   ExternalConst.PAY.equals(P_BAIDU) ? new BaiduLogin(context) : 

			   ExternalConst.PAY.equals(P_COOLPAD) ? new CoolPLogin (context) : 

			   ExternalConst.PAY.equals(P_CC) ? new CCLogin(context) : 

			   ExternalConst.PAY.equals(P_HUAWEI) ? new HuaweiLogin(context) :
			   
			   ExternalConst.PAY.equals(P_HAOMENG) ? new HaoMengLogin(context) : 

			   ExternalConst.PAY.equals(P_LENOVO) ? new LenovoLogin(context) : 

			   ExternalConst.PAY.equals(P_VIVO) ? new VivoLogin(context) : 

			   ExternalConst.PAY.equals(P_QBAO) ?  new QbaoLogin(context):

			   null;
	}
}
