/*
 * Build-time choices naming which provider backs each feature (ads, analytics, feedback, payment,
 * share, push, social), plus JSON config strings and a file provider authority. Most values come
 * from small static methods rather than literals. A final field set by a method call is not a
 * compile-time constant, so classes that read these fields get the value when the interface
 * initialises instead of a copy inlined when they are compiled.
 */
package net.ralnetor;

public interface ExternalConst {

	final  String AD_BANNER ="None"; //Banner 广告 
	
	/******************Interstitial Config*********************/
	final  String AD_Interstitial =begin$AD_Interstitial();  //Interstitial 插页广告集成商
	/**
	 * Each $-named method only returns the value for the constant of the same name.
	 */
	static String begin$AD_Interstitial(){
		return "None";
	}
	/**
	 * An empty JSON object, so no interstitial keys are set.
	 */
	final String AD_Interstitial_CONFIG =begin$AD_Interstitial_CONFIG();
	static String begin$AD_Interstitial_CONFIG(){
		return "{}";
	}
	/******************Interstitial End*********************/

	final  String AD_SCORE ="None";
	
	final  String ANALYTICS =begin$ANALYTICS(); //统计和日志 
	static String begin$ANALYTICS(){
		return "None";
	}
	final String FB =begin$FB(); //意见反馈
	static String begin$FB(){
		return "None";
	}
	
	final  String PAY =begin$PAY(); //支付
	static String begin$PAY(){
		return "Baidu";
	}
	// 这个是support  ExternalConst.PAY=Baidu
	final String PAY_CONFIG =begin$PAY_CONFIG();
	static String begin$PAY_CONFIG(){
		return "{\"appId\":\"0\",\"appKey\":\"YOUR_APP_KEY\"}";
	}
	
	
	
	final String SHARE =begin$SHARE();  //分享
	static  String begin$SHARE (){
		return "None";
	}
	final String PUSH  =begin$PUSH(); //推送 
	static String begin$PUSH(){
		return "JPush";	
	}
	final String SOCIAL =begin$SOCIAL();
	static String begin$SOCIAL(){
		return "None";
	};  //社区分享
	

	
	final  String PROVIDER_AUTHORITY=begin$PROVIDER_AUTHORITY();
	static String begin$PROVIDER_AUTHORITY(){
		return "net_ralnetor_download";  //文件提供者
	}
}
