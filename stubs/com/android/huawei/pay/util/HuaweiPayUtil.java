/*
 * Stand-in for the Huawei pay plug-in's helper: the text to sign is key=value pairs sorted by key,
 * joined by &, with empty values left out.
 */
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

public class HuaweiPayUtil {
	public static String getSignData(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().length() == 0) continue;
			if (text.length() > 0) text.append('&');
			text.append(e.getKey()).append('=').append(e.getValue());
		}
		return text.toString();
	}
}
