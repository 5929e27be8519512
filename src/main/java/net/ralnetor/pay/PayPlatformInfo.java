/*
 * Holds one channel's payment config: named fields for the common keys, plus params with every key
 * from the config JSON.
 */
package net.ralnetor.pay;

import java.util.HashMap;
import java.util.Map;

public class PayPlatformInfo {
	public String appId;
	public String appKey;
	public String serverId;
	public String otherInfo;
	
	public Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * Returns null when the key is absent.
	 */
	public Object getOtherParams(String paramKey) {
		return params.containsKey(paramKey) ? params.get(paramKey) : null;
	}
}
