/*
 * Stand-in for the iapppay (360) order builder: the parameters joined as key=value&..., then
 * "&sign=" with the MD5 of that text plus the app key; isLegalSign checks that signature.
 */
package com.iapppay.mpay.tools;

import com.iapppay.smspay.util.MD5;

public class PayRequest {
	private final StringBuilder params = new StringBuilder();

	public void addParam(String key, Object value) {
		if (params.length() > 0) params.append('&');
		params.append(key).append('=').append(value);
	}

	public String genSignedOrdingParams(String appKey) {
		return params + "&sign=" + MD5.encode(params + appKey);
	}

	public static boolean isLegalSign(String signed, String appKey) {
		int i = signed.lastIndexOf("&sign=");
		return i >= 0 && MD5.encode(signed.substring(0, i) + appKey).equals(signed.substring(i + 6));
	}
}
